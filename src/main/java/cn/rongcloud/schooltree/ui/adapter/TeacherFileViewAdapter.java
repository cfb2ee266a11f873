/*
 * Lists a teacher's homework attachments as numbered rows and opens the tapped one in
 * FileDisplayActivity. getView gives each row a listener that holds its position. On a tap, the
 * listener takes the attachment's preview URL from _Infos and checks its ending against
 * R.array.fileEndingFile1. A match opens with the server upload base put in front of the URL. Any
 * other ending only shows a toast asking the user to view the file on PC.
 */
package cn.rongcloud.schooltree.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.BaseAction;
import cn.rongcloud.schooltree.server.response.HomeWorkAttachmentDtoList;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.superfileview.FileDisplayActivity;

import java.util.List;

public class TeacherFileViewAdapter extends android.widget.BaseAdapter {


    /**
     * The caller's list is kept as given, and null makes the adapter empty.
     */
    public List<HomeWorkAttachmentDtoList> _Infos;

    private Context context;

    public TeacherFileViewAdapter(Context context, List<HomeWorkAttachmentDtoList> list) {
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
        // The listener is replaced on every bind, so a recycled row opens the item it currently
        // shows. It receives the 0-based position, because it is created before the increment.
        studentBookView.LinearLayoutOnClickBookInfo.setOnClickListener(new linearLayoutCenterClick(position));
        position++;
        // The label is 1-based, so the first attachment reads 点击查看附件1.
        studentBookView.TxtName.setText("点击查看附件" + position);
        return convertView;
    }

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

            // The preview URL is used both for the ending test and as the address that gets
            // opened.
            if (checkEndsWithInStringArray(_Infos.get(index).getPreviewUrl(), context.getResources()
                    .getStringArray(R.array.fileEndingFile1))) {
                String fileUrl=BaseAction.geServerUpURL() + _Infos.get(index).getPreviewUrl();
                FileDisplayActivity.show(context, fileUrl);
                NToast.shortToast(context, context.getString(R.string.portrait_up_media_file_on_load));
            } else {
                // An unsupported ending never opens anything; the toast says loading failed and
                // asks the user to view the file on PC.
                NToast.shortToast(context, "此附件加载失败请在PC端查看");
            }

        }
    }

    /**
     * The suffix match is case-sensitive. It returns false for an empty array, and a null URL
     * throws.
     */
    public boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
        for (String aEnd : fileEndings) {
            if (checkItsEnd.endsWith(aEnd))
                return true;
        }
        return false;
    }

}
