/*
 * Lists the students who have not submitted the homework, taken from the fragment arguments, and
 * opens a student's profile when their avatar is tapped. onCreateView reads the
 * "UnSubmitedStudent" list and the "inforows" row, then attaches MakeWorkListViewAdapter or shows
 * the no-data text. The adapter reuses row views through WorkViewHolder and rebuilds the avatar
 * listener on each bind, so a click follows the row's current position.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.response.HomeWorkPagedRows;
import cn.rongcloud.schooltree.server.response.UnSubmitedStudentList;
import cn.rongcloud.schooltree.ui.friend.SelectMemberDetailActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;

import io.rong.imageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabMakeStudentWork2Fragment extends Fragment {
    private ListView MarkWorkListView;
    /**
     * Replaced by the list from the arguments, and stays empty when no arguments are given.
     */
    List<UnSubmitedStudentList> UnSubmitedStudentList = new ArrayList<cn.rongcloud.schooltree.server.response.UnSubmitedStudentList>();

    HomeWorkPagedRows homeinfo;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_make_work_tab2, null);
        MarkWorkListView = (ListView) view.findViewById(R.id.MarkWorkListView);
        TextView mNoDataView=(TextView) view.findViewById(R.id.mNoDataView);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            UnSubmitedStudentList = (List<UnSubmitedStudentList>) bundle.getSerializable("UnSubmitedStudent");
            homeinfo =(HomeWorkPagedRows) bundle.getSerializable("inforows");
            // Any non-null list, even an empty one, gets an adapter and hides the no-data text.
            // Only a null list shows it.
            if(UnSubmitedStudentList != null) {
                MakeWorkListViewAdapter adapter = new MakeWorkListViewAdapter(getActivity(), UnSubmitedStudentList);
                MarkWorkListView.setAdapter(adapter);
                mNoDataView.setVisibility(View.GONE);
            }else{
                mNoDataView.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }
    /**
     * Holds one row's views for reuse. _index is the position the row was first created for.
     */
    public static class WorkViewHolder {
        ImageView ImgUserFace;
        TextView TxtTitle;
        TextView TxtData;
        int _index;
        public WorkViewHolder(int index) {
            this._index = index;
        }
    }

    /**
     * Adapter over the students who have not submitted. A null list counts as empty.
     */
    private class MakeWorkListViewAdapter extends BaseAdapter {
        public List<UnSubmitedStudentList> _Infos;
        private Context context;

        public MakeWorkListViewAdapter(Context context, List<UnSubmitedStudentList> infos) {
            this.context = context;
            _Infos = infos;
        }

        @Override
        public int getCount() {
            if (_Infos == null)
                return 0;
            return _Infos.size();
        }

        @Override
        public Object getItem(int i) {
            if (_Infos == null)
                return null;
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
                view = inflater.inflate(R.layout.fragment_student_make_work_tab2_item, null);
                holder = new WorkViewHolder(i);
                holder.ImgUserFace = (ImageView) view.findViewById(R.id.ImgUserFace);
                holder.TxtTitle = (TextView) view.findViewById(R.id.TxtTitle);
                holder.TxtData = (TextView) view.findViewById(R.id.TxtData);
                view.setTag(holder);
            } else {
                holder = (WorkViewHolder) view.getTag();
            }
            // A fresh listener on each bind, so a recycled row opens the student it now shows.
            holder.ImgUserFace.setOnClickListener(new SelectMemberDetailClickListener(i));

            // Exceptions while binding are swallowed, leaving the row as far as it was filled.
            try {
                holder.TxtTitle.setText(_Infos.get(i).getName());
                // The tag is set only for a non-empty URL. Otherwise the default image is shown
                // and the tag keeps whatever a recycled view held, so the load below runs only if
                // that old tag equals this row's converted URL.
                if (_Infos.get(i).getHeadImgUrl() != null && !_Infos.get(i).getHeadImgUrl().equals("")) {
                    holder.ImgUserFace.setTag(SrtParser.GetURLString(_Infos.get(i).getHeadImgUrl()));
                } else {
                    holder.ImgUserFace.setImageResource(R.mipmap.p1);
                }

                if (holder.ImgUserFace.getTag() != null && holder.ImgUserFace.getTag().equals(SrtParser.GetURLString(_Infos.get(i).getHeadImgUrl()))) {
                    ImageLoader.getInstance().displayImage(SrtParser.GetURLString(_Infos.get(i).getHeadImgUrl()), holder.ImgUserFace);
                }
            } catch (Exception ex) {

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
    }

}
