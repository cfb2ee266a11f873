/*
 * Lists the students whose homework has been reviewed, taken from the fragment arguments, and lets
 * the user open one submission or a student's profile. onCreateView reads the "ReviewedStudent"
 * list and the "inforows" homework row, then either attaches MakeWorkListViewAdapter or shows the
 * no-data text. The adapter reuses row views through WorkViewHolder and builds new click listeners
 * for each bound position, so a recycled row opens the student it now shows. Opening a submission
 * passes the student row and homeinfo on and finishes the host activity.
 */
package cn.rongcloud.schooltree.ui.studyfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.response.HomeWorkPagedRows;
import cn.rongcloud.schooltree.server.response.ReviewedStudentList;
import cn.rongcloud.schooltree.ui.friend.SelectMemberDetailActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.ui.teacher.TeacherCheckStudentWorkActivity;

import io.rong.imageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabIsOkMakeStudentWorkListFragment extends Fragment {
    private ListView MarkWorkListView;
    /**
     * Starts empty and is replaced by the list from the arguments. With no arguments, neither the
     * adapter nor the no-data text is set up.
     */
    List<ReviewedStudentList> infoArrayList = new ArrayList<ReviewedStudentList>();

    /**
     * Homework row from the "inforows" argument, passed on unchanged when a submission is opened.
     */
    HomeWorkPagedRows homeinfo;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_make_work_tab2, null);
        MarkWorkListView = (ListView) view.findViewById(R.id.MarkWorkListView);
        TextView mNoDataView = (TextView) view.findViewById(R.id.mNoDataView);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            infoArrayList = (List<ReviewedStudentList>) bundle.getSerializable("ReviewedStudent");
            homeinfo = (HomeWorkPagedRows) bundle.getSerializable("inforows");
            // A non-empty list gets an adapter and hides the no-data text, and an empty one shows
            // it.
            if (infoArrayList.size() > 0) {
                MakeWorkListViewAdapter adapter = new MakeWorkListViewAdapter(getActivity(), infoArrayList);
                MarkWorkListView.setAdapter(adapter);
                mNoDataView.setVisibility(View.GONE);
            } else {
                mNoDataView.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * Caches the child views of one row so a recycled row skips findViewById. _index holds the
     * position the row was first built for and is not refreshed when the view is reused.
     */
    public static class WorkViewHolder {
        ImageView ImgUserFace;
        TextView TxtTitle;
        TextView TxtData;
        ImageView ImgTheWorkIsVeryGood;
        LinearLayout LinearLayoutOkWork;
        int _index;

        public WorkViewHolder(int index) {
            this._index = index;
        }
    }

    /**
     * Adapter over the reviewed students. getCount and getItem treat a null list as empty.
     */
    private class MakeWorkListViewAdapter extends BaseAdapter {
        public List<ReviewedStudentList> _Infos;
        private Context context;

        public MakeWorkListViewAdapter(Context context, List<ReviewedStudentList> infos) {
            this.context = context;
            _Infos = infos;
        }

        @Override
        public int getCount() {
            if (_Infos == null) {
                return 0;
            }
            return _Infos.size();
        }

        @Override
        public Object getItem(int i) {
            if (_Infos == null) {
                return null;
            }
            return _Infos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            WorkViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_student_make_is_ok_work_item, null);
                holder = new WorkViewHolder(i);
                holder.ImgUserFace = (ImageView) view.findViewById(R.id.ImgUserFace);
                holder.TxtTitle = (TextView) view.findViewById(R.id.TxtTitle);
                holder.TxtData = (TextView) view.findViewById(R.id.TxtData);
                holder.ImgTheWorkIsVeryGood = (ImageView) view.findViewById(R.id.ImgTheWorkIsVeryGood);
                holder.LinearLayoutOkWork = (LinearLayout) view.findViewById(R.id.LinearLayoutOkWork);
                view.setTag(holder);
            } else {
                holder = (WorkViewHolder) view.getTag();
            }
            // New listeners are made on each bind so they capture the current position, since a
            // recycled view may have shown another student before.
            holder.ImgUserFace.setOnClickListener(new SelectMemberDetailClickListener(i));
            holder.LinearLayoutOkWork.setOnClickListener(new OkWorkOnClickListener(i));

            try {
                // The tag records this row's converted avatar URL, and the load below runs only
                // when the tag matches it. A null or empty URL first gets the default image.
                holder.ImgUserFace.setTag(SrtParser.GetURLString(_Infos.get(i).getHeadImgUrl()));
                if (_Infos.get(i).getHeadImgUrl() == null || _Infos.get(i).getHeadImgUrl().equals("")) {
                    holder.ImgUserFace.setImageResource(R.mipmap.p1);
                }
                if (holder.ImgUserFace.getTag() != null && holder.ImgUserFace.getTag().equals(SrtParser.GetURLString(_Infos.get(i).getHeadImgUrl()))) {
                    ImageLoader.getInstance().displayImage(SrtParser.GetURLString(_Infos.get(i).getHeadImgUrl()), holder.ImgUserFace);
                }
                // Swaps 'T' for a space and keeps 19 characters, e.g. "YYYY-MM-DDThh:mm:ss.fff"
                // shows as "YYYY-MM-DD hh:mm:ss". A shorter or null time throws and lands in the
                // catch.
                String CreateTime = _Infos.get(i).getCreateTime().replace('T', ' ').substring(0, 19);
                holder.TxtData.setText(CreateTime);
                holder.TxtTitle.setText(_Infos.get(i).getName());
                // The badge image depends on isExcellent: one resource is used when it is false
                // and another when it is true.
                if (!_Infos.get(i).isExcellent()) {
                    holder.ImgTheWorkIsVeryGood.setImageResource(R.mipmap.set_check_goodwork);
                } else {
                    holder.ImgTheWorkIsVeryGood.setImageResource(R.mipmap.chanel_check_goodwork);
                }
            } catch (Exception ex) {
                // Any binding failure clears the avatar and leaves the texts set so far in place.
                holder.ImgUserFace.setImageBitmap(null);
            }
            return view;
        }

        /**
         * Opens the profile of the student at the captured position, passing its id and status.
         */
        public class SelectMemberDetailClickListener implements View.OnClickListener {
            private int index;

            public SelectMemberDetailClickListener(int index) {
                this.index = index;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectMemberDetailActivity.class);
                intent.putExtra("memberid", (Serializable) _Infos.get(index).getId());
                intent.putExtra("FriendStatus",_Infos.get(index).getStatus());
                startActivity(intent);
            }
        }

        /**
         * Opens the check screen for the student at the captured position with issubmit and
         * isverygoodwork both 1, along with homeinfo. It then finishes the host activity, so
         * pressing back does not return to this list.
         */
        public class OkWorkOnClickListener implements View.OnClickListener {
            private int index;

            public OkWorkOnClickListener(int index) {
                this.index = index;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TeacherCheckStudentWorkActivity.class);
                intent.putExtra("workinfo", _Infos.get(index));
                intent.putExtra("issubmit", 1);
                intent.putExtra("isverygoodwork", 1);
                intent.putExtra("inforows", homeinfo);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }
}
