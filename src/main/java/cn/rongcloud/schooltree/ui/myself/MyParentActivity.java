/*
 * Shows the parents linked to the signed-in user. The token is read from preferences; the fetch
 * keeps only the parent list of the first returned entry, and that list is cached in
 * "loadmyparentlist" for offline display. onCreate starts request code 88. doInBackground fetches,
 * and onSuccess or onFailure fills a MyParentViewAdapter. Tapping a row opens
 * SelectMemberDetailActivity with that parent's id and an empty department name.
 */
package cn.rongcloud.schooltree.ui.myself;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.model.StudentParentGroupChildInfo;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.AllStudentParentResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.friend.SelectMemberDetailActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.unit.CommonUtils;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.LoadDialog;

import io.rong.imageloader.core.ImageLoader;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class MyParentActivity extends PublicBaseActivity {

    ListView MyParentListView;
    String Token;
    private SharedPreferences sp;
    /**
     * Request code shared by request, doInBackground and onSuccess; a mismatch would send the
     * fetch to the base class.
     */
    final int Select_Student_Parent_List = 88;
    TextView mNoDataView;
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor edit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_parent_detail);
        setTitle("我的家长");
        initView();
        // The "loaddatalist" preferences are the same store that other list screens use, so each
        // screen keeps its own key; this one uses "loadmyparentlist".
        mySharedPreferences = getSharedPreferences("loaddatalist", Context.MODE_PRIVATE);
        edit = mySharedPreferences.edit();
        mNoDataView = (TextView) findViewById(R.id.mNoDataView);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // The token defaults to an empty string when no login has stored one under "token" in
        // "config".
        Token = sp.getString("token", "");
        // The views, cache editor and token are all set before this call because the callbacks
        // rely on them.
        request(Select_Student_Parent_List, true);
    }

    private void initView(){
        MyParentListView = (ListView) findViewById(R.id.MyParentListView);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case Select_Student_Parent_List:
                return action.GetAllStudentParentList(Token);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == Select_Student_Parent_List) {
            AllStudentParentResponse mResponse = ((AllStudentParentResponse) result);
            // A null result is treated as a failed login: toast, open LoginActivity, finish this
            // activity.
            if (mResponse == null) {
                NToast.shortToast(mContext, R.string.strloginerror);
                Intent mIntent = new Intent(MyParentActivity.this, LoginActivity.class);
                startActivity(mIntent);
                finish();
            } else {
                // An empty code string is the success case; otherwise the server message is shown.
                if (mResponse.getCode().equals("")) {
                    try {
                        // Each successful load replaces the cached list.
                        try {
                            // Only the first entry's parent list is cached. With empty data,
                            // get(0) throws and the outer catch skips the write, so the previous
                            // cache stays.
                            String _str = SharedPreferencesListSave.SceneList2String(mResponse.getData().get(0).getParentList());
                            edit.putString("loadmyparentlist", _str);
                            edit.commit();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception ex) {

                    }
                    // The no-data check counts the outer entries, not parents: one entry with 3
                    // parents gives 3 rows, but one entry with no parents hides the no-data view
                    // and shows an empty list.
                    if (mResponse.getData().size() > 0) {
                        mNoDataView.setVisibility(View.GONE);
                    } else {
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                    // The adapter is set only when there is a first entry; with empty data, rows
                    // from an earlier load stay in place.
                    if (mResponse.getData().size() > 0) {
                        MyParentViewAdapter mSchollListViewAdapter = new MyParentViewAdapter(MyParentActivity.this, mResponse.getData().get(0).getParentList());
                        MyParentListView.setAdapter(mSchollListViewAdapter);
                    }
                } else {
                    // On a server-side error the loading dialog is closed here, and no adapter is
                    // set.
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, mResponse.getMessage());
                }
            }
        }
        // The base class runs for every request code, after this screen's own handling.
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // State -999 opens LoginActivity and finishes this activity, but execution continues into
        // the cache fallback below.
        if(state == -999){
            NToast.shortToast(mContext, R.string.update_pwd_success);
            Intent mIntent = new Intent(MyParentActivity.this, LoginActivity.class);
            startActivity(mIntent);
            finish();
        }
        // The loading dialog is dismissed here only when no network is connected.
        if (!CommonUtils.isNetworkConnected(mContext)) {
            LoadDialog.dismiss(mContext);
        }
        try {
            // Reloads the parent list that onSuccess cached; any deserialization or cast error is
            // caught and leaves the screen as it was.
            List<StudentParentGroupChildInfo> mResponse = (List<StudentParentGroupChildInfo>) SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("loadmyparentlist", ""));
            // An empty cached list changes nothing, so the no-data view keeps its current
            // visibility.
            if (mResponse.size() > 0) {
                MyParentViewAdapter mSchollListViewAdapter = new MyParentViewAdapter(MyParentActivity.this, mResponse);
                MyParentListView.setAdapter(mSchollListViewAdapter);
                mNoDataView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
        super.onFailure(requestCode, state, result);
    }

    /**
     * Binds parent rows to the list view; the click listener in getView reads this adapter's list.
     */
    private class MyParentViewAdapter extends BaseAdapter {

            private Context context;

        public List<StudentParentGroupChildInfo> _Infos = null;

        public MyParentViewAdapter(Context context, List<StudentParentGroupChildInfo> mInfos) {
            this.context = context;
            _Infos = mInfos;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list draws nothing instead of throwing.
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
            LayoutInflater mInflater = LayoutInflater.from(context);
            int _index = position;
            FriendViewHolder holder = null;
            // The row layout is inflated only when the list view offers no recycled view; the
            // looked-up children are kept in a FriendViewHolder set as the view's tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_my_parent_list_item, null);
                holder = new FriendViewHolder(_index);
                holder.ImgUserFace = (ImageView) convertView.findViewById(R.id.ImgUserFace);
                holder.ImgType = (ImageView) convertView.findViewById(R.id.ImgType);

                holder.LaySelectFrientDetail = (LinearLayout) convertView.findViewById(R.id.LaySelectFrientDetail);

                holder.TxtTitle = (TextView) convertView.findViewById(R.id.TxtTitle);
                holder.TxtData = (TextView) convertView.findViewById(R.id.TxtData);
                convertView.setTag(holder);
            } else {
                holder = (FriendViewHolder) convertView.getTag();
            }
            // Rebind on every call so recycled rows open the member they currently show
            holder.LaySelectFrientDetail.setOnClickListener(new SelectOnClickListener(_index));
            try {
                holder.TxtTitle.setText(_Infos.get(_index).getName());
                // The avatar view's tag records the URL this row should show.
                holder.ImgUserFace.setTag(SrtParser.GetURLString(_Infos.get(_index).getHeadImgUrl()));
                // With no avatar URL, the row gets the default p1 image.
                if (_Infos.get(_index).getHeadImgUrl() == null || _Infos.get(_index).getHeadImgUrl().equals("")) {
                    holder.ImgUserFace.setImageResource(R.mipmap.p1);
                }
                // The tag was set from this same expression just above, so the image loads
                // whenever that value is non-null.
                if (holder.ImgUserFace.getTag() != null && holder.ImgUserFace.getTag().equals(SrtParser.GetURLString(_Infos.get(_index).getHeadImgUrl()))) {
                    ImageLoader.getInstance().displayImage(SrtParser.GetURLString(_Infos.get(_index).getHeadImgUrl()), holder.ImgUserFace);
                }
            } catch (Exception ex) {

            }
            return convertView;
        }

        /**
         * Keeps the row position at creation and looks up the parent in the adapter's list only
         * when tapped.
         */
        private class SelectOnClickListener implements View.OnClickListener {
            private int _index = 0;

            private SelectOnClickListener(int index) {
                _index = index;
            }

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(MyParentActivity.this, SelectMemberDetailActivity.class);
                // The parent's id is passed under "memberid", cast to Serializable to select that
                // putExtra overload.
                mIntent.putExtra("memberid", (Serializable) _Infos.get(_index).getId());
                // An empty "DepartName" is passed with every parent row.
                mIntent.putExtra("DepartName", "");
                startActivity(mIntent);
            }
        }
    }

    /**
     * Caches a row's child views so a recycled row skips its findViewById lookups.
     */
    public static class FriendViewHolder {
        ImageView ImgUserFace;
        ImageView ImgType;
        TextView TxtTitle;
        TextView TxtData;
        LinearLayout LaySelectFrientDetail;
        /**
         * Set only when the holder is first created, so it keeps the original position after the
         * row is recycled.
         */
        int _index;

        public FriendViewHolder(int index) {
            _index = index;
        }
    }
}
