/*
 * Lists the students whose homework still awaits review and nests the reviewed-student list
 * beneath it. The arguments bundle supplies the pending list under "UnReviewedStudent" and the
 * homework row under "inforows", and the same bundle is handed unchanged to
 * TabIsOkMakeStudentWorkListFragment. Each pending row shows the student's name, submit time and
 * portrait. Tapping the portrait opens the member detail page. Tapping anywhere else on the row
 * opens the review screen for that student and closes the hosting activity.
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
import cn.rongcloud.schooltree.server.response.UnReviewedStudentList;
import cn.rongcloud.schooltree.ui.friend.SelectMemberDetailActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.ui.teacher.TeacherCheckStudentWorkActivity;

import io.rong.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 已提交：待批阅的学生（点击进入批阅），下面是已批阅的学生（TabIsOkMakeStudentWorkListFragment）。
 * 参数 "UnReviewedStudent"、"ReviewedStudent"、"inforows"。
 */
public class TabMakeStudentWorkFragment extends Fragment {
    /**
     * Replaced by the argument list in onCreateView, which is null when the key is absent; the
     * adapter treats null as an empty list.
     */
    List<UnReviewedStudentList> UnReviewedStudentList = new ArrayList<UnReviewedStudentList>();
    /**
     * Homework row taken from "inforows", passed on to the review screen when a row is tapped.
     */
    HomeWorkPagedRows homeinfo;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_make_work_tab1, null);
        ListView UnReviewedListView = (ListView) view.findViewById(R.id.UnReviewedListView);
        // Without arguments the list gets no adapter and no reviewed-student fragment is added, so
        // only the bare layout shows.
        Bundle bundle = getArguments();
        if (bundle != null) {
            UnReviewedStudentList = (List<UnReviewedStudentList>) bundle.getSerializable("UnReviewedStudent");
            homeinfo = (HomeWorkPagedRows) bundle.getSerializable("inforows");
            UnReviewedListView.setAdapter(new UnReviewedListViewAdapter(getActivity(), UnReviewedStudentList));
            // After a configuration change the child manager restores the earlier child fragment
            // by itself; checking first keeps a second copy from being stacked in the same
            // container.
            if (getChildFragmentManager().findFragmentById(R.id.ReviewedStudentLayout) == null) {
                TabIsOkMakeStudentWorkListFragment okFragment = new TabIsOkMakeStudentWorkListFragment();
                // Sharing the bundle gives the child "ReviewedStudent" and "inforows" without
                // copying either.
                okFragment.setArguments(bundle);
                getChildFragmentManager().beginTransaction().add(R.id.ReviewedStudentLayout, okFragment).commit();
            }
        }
        return view;
    }

    /**
     * Binds one entry per row from the list it was given, holding that list without a copy.
     */
    private class UnReviewedListViewAdapter extends BaseAdapter {
        List<UnReviewedStudentList> _Infos;
        Context context;

        UnReviewedListViewAdapter(Context context, List<UnReviewedStudentList> infos) {
            this.context = context;
            _Infos = infos;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so getView and getItem are never asked for an entry.
            return _Infos == null ? 0 : _Infos.size();
        }

        @Override
        public Object getItem(int i) {
            return _Infos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused as is; every view in it is set again below, so nothing from
            // the earlier student stays visible.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.fragment_student_make_work_tab2_item, null);
            }
            // The submit time below has each 'T' replaced by a space and is cut to its first 16
            // characters, which keeps date, hours and minutes of an ISO-style stamp; substring
            // needs at least 16 characters.
            final UnReviewedStudentList info = _Infos.get(i);
            ImageView ImgUserFace = (ImageView) view.findViewById(R.id.ImgUserFace);
            ((TextView) view.findViewById(R.id.TxtTitle)).setText(info.getName());
            ((TextView) view.findViewById(R.id.TxtData)).setText(info.getCreateTime().replace('T', ' ').substring(0, 16));
            // A null or empty URL falls back to the bundled portrait. Both branches set the image,
            // which matters because the ImageView may come from a recycled row.
            if (info.getHeadImgUrl() == null || info.getHeadImgUrl().equals("")) {
                ImgUserFace.setImageResource(R.mipmap.p1);
            } else {
                ImageLoader.getInstance().displayImage(SrtParser.GetURLString(info.getHeadImgUrl()), ImgUserFace);
            }
            ImgUserFace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the member page with the student's id as "memberid" and status as
                    // "FriendStatus".
                    Intent intent = new Intent(getActivity(), SelectMemberDetailActivity.class);
                    intent.putExtra("memberid", info.getId());
                    intent.putExtra("FriendStatus", info.getStatus());
                    startActivity(intent);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the review screen with the whole student entry as "unworkinfo" and the
                    // homework row as "inforows"; both flags below are sent as 0 for a row from
                    // this pending list.
                    Intent intent = new Intent(getActivity(), TeacherCheckStudentWorkActivity.class);
                    intent.putExtra("unworkinfo", info);
                    intent.putExtra("issubmit", 0);
                    intent.putExtra("isverygoodwork", 0);
                    intent.putExtra("inforows", homeinfo);
                    startActivity(intent);
                    // Ends the host activity right after starting the review screen, so leaving
                    // that screen does not return to this list.
                    getActivity().finish();
                }
            });
            return view;
        }
    }
}
