/*
 * Lists a message's attachments as rows labeled "点击查看附件" plus a 1-based number. Tapping a row
 * tests the attachment's relative URL against the file endings in a string-array resource. On a
 * match it opens FileDisplayActivity with the server upload base URL plus that path, and shows a
 * loading toast. Otherwise it shows a toast asking the user to view the attachment on PC.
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
import cn.rongcloud.schooltree.server.response.InformUrlInfoDto;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.superfileview.FileDisplayActivity;

import java.util.List;

public class MessageFileViewAdapter extends android.widget.BaseAdapter {
    private Context context;
    /**
     * May be null, in which case the list shows no rows.
     */
    public List<InformUrlInfoDto> _Infos;

    public MessageFileViewAdapter(Context context, List<InformUrlInfoDto> Infos) {
        this.context = context;
        this._Infos = Infos;
    }

    @Override
    public int getCount() {
        return _Infos == null ? 0 : _Infos.size();
    }

    @Override
    public Object getItem(int position) {
        return _Infos == null ? null : _Infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        StudentJobView studentJobView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_submit_student_file_item, null);
            // The index given here is recorded only when the row is first inflated; the click
            // listener attached below decides which attachment a tap opens.
            studentJobView = new StudentJobView(position);
            studentJobView.TxtName = (TextView) convertView.findViewById(R.id.TxtName);
            studentJobView.LinearLayoutOnClickBookInfo = (LinearLayout) convertView.findViewById(R.id.LinearLayoutOnClickInfo);
            convertView.setTag(studentJobView);
        } else {
            studentJobView = (StudentJobView) convertView.getTag();
        }
        // 复用的视图也要指向当前位置的附件
        studentJobView.LinearLayoutOnClickBookInfo.setOnClickListener(new linearLayoutCenterClick(position));
        // Numbers start at 1, so position 0 is labeled "点击查看附件1".
        studentJobView.TxtName.setText("点击查看附件" + (position+1));
        return convertView;
    }
    static class StudentJobView {
        TextView TxtName;
        ImageView TxtDelete;
        LinearLayout LinearLayoutOnClickBookInfo;
        int _index;

        public StudentJobView(int i) {
            _index = i;
        }
    }
        private class linearLayoutCenterClick implements View.OnClickListener {

            /**
             * The attachment position captured when the row was last bound.
             */
            int index;

            public linearLayoutCenterClick(int i) {
                this.index = i;
            }

            @Override
            public void onClick(View v) {
                // endsWith is case-sensitive, so if the array holds ".pdf", "a/report.pdf" matches
                // but "a/report.PDF" does not.
                if (checkEndsWithInStringArray(_Infos.get(index).getUrl(), context.getResources().getStringArray(R.array.fileEndingFile1))) {
                    // The stored URL is a path relative to the upload server, so the base from
                    // BaseAction is prefixed to it.
                    String IntroductionURL = BaseAction.geServerUpURL() + _Infos.get(index).getUrl();
                    FileDisplayActivity.show(context, IntroductionURL);
                    NToast.shortToast(context, context.getString(R.string.portrait_up_media_file_on_load));
                } else {
                    NToast.shortToast(context, "此附件加载失败请在PC端查看");
                }
            }
        }

        /**
         * Returns true at the first ending that matches and false when none do, including for an
         * empty array.
         */
        public boolean checkEndsWithInStringArray(String checkItsEnd,
                                                  String[] fileEndings) {
            for (String aEnd : fileEndings) {
                if (checkItsEnd.endsWith(aEnd))
                    return true;
            }
            return false;
        }

}
