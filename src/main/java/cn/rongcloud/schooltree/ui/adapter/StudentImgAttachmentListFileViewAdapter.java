/*
 * Lists student homework attachments as numbered rows and picks a viewer for each one when it is
 * tapped. getView ties each row to its position and gives it a click listener that holds that
 * position. On a tap, the listener reads the attachment's URL from _Infos and checks its file
 * ending. Image endings open in an external image viewer through an ACTION_VIEW intent. Every
 * other ending opens in FileDisplayActivity, with the server upload address put in front of the
 * URL.
 */
package cn.rongcloud.schooltree.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.BaseAction;
import cn.rongcloud.schooltree.server.response.StudentHomeWorkAttachmentList;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.superfileview.FileDisplayActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;

import java.util.List;

public class StudentImgAttachmentListFileViewAdapter extends android.widget.BaseAdapter {


    /**
     * This is the list object the caller passed in, not a copy. When it is null, getCount returns
     * 0 and getItem returns null.
     */
    public List<StudentHomeWorkAttachmentList> _Infos;

    private Context context;

    public StudentImgAttachmentListFileViewAdapter(Context context, List<StudentHomeWorkAttachmentList> list) {
        super();
        this.context = context;

        _Infos = list;
    }

    @Override
    public int getCount() {
        if (_Infos == null)
            return 0;
        return _Infos.size();
    }

    @Override
    public Object getItem(int position) {
        if (_Infos == null)
            return null;
        return _Infos.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        StudentJobView studentBookView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_submit_student_file_item, null);
            studentBookView = new StudentJobView(position);
            // 初始化显示控件
            studentBookView.TxtName = (TextView) convertView.findViewById(R.id.TxtName);
            studentBookView.LinearLayoutOnClickBookInfo = (LinearLayout) convertView.findViewById(R.id.LinearLayoutOnClickInfo);
            convertView.setTag(studentBookView);
        } else {
            studentBookView = (StudentJobView) convertView.getTag();
        }
        // A new listener is set on every bind, so a recycled row opens the item it shows now
        // rather than the one it was first inflated for. The listener gets the 0-based position,
        // because it is created before the increment below.
        studentBookView.LinearLayoutOnClickBookInfo.setOnClickListener(new linearLayoutCenterClick(position));
        position++;
        // The label is 1-based, so position 0 reads as 点击查看附件1.
        studentBookView.TxtName.setText("点击查看附件" + position);
        return convertView;
    }

    /**
     * _index keeps the position the row was first inflated for and is not updated when the row is
     * reused.
     */
    static class StudentJobView {
        int _index;
        TextView TxtName;
        ImageView TxtDelete;
        LinearLayout LinearLayoutOnClickBookInfo;

        public StudentJobView(int index) {
            super();
            this._index = index;
        }

    }

    private class linearLayoutCenterClick implements View.OnClickListener {
        int index = 0;

        public linearLayoutCenterClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // The image endings come from R.array.fileEndingImage1, and a match sends the URL down
            // the image-viewer path.
            if (checkEndsWithInStringArray(_Infos.get(index).getUrl(), context.getResources()
                    .getStringArray(R.array.fileEndingImage1))) {
                NToast.shortToast(context, context.getString(R.string.portrait_up_media_file_on_load));
                Intent intent = new Intent();
                // This flag is needed because context may not be an Activity, and starting an
                // activity from another kind of Context without a new task fails.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                String uriFile = SrtParser.GetURLString(_Infos.get(index).getUrl());
                Uri Muri = Uri.parse(uriFile);
                intent.setDataAndType(Muri, "image/*");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Muri);
                context.startActivity(intent);
            } else {
                // On this path the stored URL is relative, so the server upload base is put in
                // front of it before it goes to the file viewer.
                String fileUrl= BaseAction.geServerUpURL() + _Infos.get(index).getUrl();
                FileDisplayActivity.show(context, fileUrl);
                NToast.shortToast(context, context.getString(R.string.portrait_up_media_file_on_load));
            }
        }
    }

    /**
     * The suffix test is case-sensitive. An empty array gives false, and a null string throws on
     * endsWith.
     */
    public boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
        for (String aEnd : fileEndings) {
            if (checkItsEnd.endsWith(aEnd))
                return true;
        }
        return false;
    }

}
