/*
 * Shows the classes and class teachers of the signed-in user. onCreate reads the saved token and
 * starts request 88, and doInBackground turns that code into the class-and-teachers server call.
 * onSuccess caches the returned rows under "loadclassteacherlist" in the "loaddatalist"
 * preferences before binding them to the list. onFailure rebuilds the list from that cached
 * string, so the last good response can still be shown when a request fails. The adapter inflates
 * one row per teacher and fills in the name and avatar, and tapping a row opens
 * SelectMemberDetailActivity with that row's id.
 */
package cn.rongcloud.schooltree.ui.parent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.MyClassAndClassTeachersListPagedRows;
import cn.rongcloud.schooltree.server.response.MyClassAndClassTeachersResponse;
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

public class ClassTeacherActivity extends PublicBaseActivity {
    /**
     * Request code that ties request(), doInBackground and onSuccess together; all three must use
     * the same value, or doInBackground passes the call to the base class and onSuccess skips its
     * own handling.
     */
    final int Select_My_All_Friens = 88;
    ListView MyFriendListView;
    String Token;
    TextView mNoDataView;
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor edit;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("班级老师");

        // The editor is opened once here and reused by onSuccess to write the cache that onFailure
        // later reads back.
        mySharedPreferences = getSharedPreferences("loaddatalist", MODE_PRIVATE);
        edit = mySharedPreferences.edit();

        setContentView(R.layout.activity_class_teacher_list);
        mNoDataView = findViewById(R.id.mNoDataView);
        MyFriendListView = this.findViewById(R.id.MyFriendListView);

        sp = getSharedPreferences("config", MODE_PRIVATE);
        // Gives an empty string when no token was saved, and that empty value is still passed to
        // the server call.
        Token = sp.getString("token", "");
        request(Select_My_All_Friens, true);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only request code 88 is served here; any other code is passed to PublicBaseActivity.
        switch (requestCode) {
            case Select_My_All_Friens:
                return action.GetMyClassAndClassTeachers(Token);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == Select_My_All_Friens) {
            MyClassAndClassTeachersResponse t = (MyClassAndClassTeachersResponse) result;
            // A null response is treated as a lost session: a toast is shown, LoginActivity is
            // opened and this screen closes.
            if (t == null) {
                NToast.shortToast(mContext, R.string.strloginerror);
                startActivity(new Intent(ClassTeacherActivity.this, LoginActivity.class));
                finish();
            } else if (t.getCode().equals("")) {
                try {
                    // Cache the latest list
                    String str1 = null;
                    try {
                        // Serializes the whole row list to a string so it fits in
                        // SharedPreferences; commit writes synchronously, so the cache is saved
                        // before the list is drawn.
                        str1 = SharedPreferencesListSave.SceneList2String(t.getData());
                        edit.putString("loadclassteacherlist", str1);
                        edit.commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                }
                // The no-data view is shown only for an empty list: three teachers hide it, zero
                // rows show it.
                if (t.getData().size() > 0) {
                    mNoDataView.setVisibility(View.GONE);
                } else {
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                // A new adapter is built for each response rather than the old one being updated,
                // so the ListView shows exactly this response's rows.
                MyBobyViewAdapter messageAdapter = new MyBobyViewAdapter(ClassTeacherActivity.this, t.getData());
                MyFriendListView.setAdapter(messageAdapter);
            } else {
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, t.getMessage());
            }
            // Reached by all three branches (null, success and error), so the loading dialog is
            // dismissed after any reply to this request.
            LoadDialog.dismiss(mContext);
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // State -999 opens LoginActivity and closes the screen; the cached list below is still
        // loaded afterwards.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(ClassTeacherActivity.this, LoginActivity.class));
            finish();
        }
        // This method dismisses the dialog only when the device reports no network connection.
        if (!CommonUtils.isNetworkConnected(mContext)) {
            LoadDialog.dismiss(mContext);
        }
        // Fall back to the cached list
        try {
            // Reads back the string saved by onSuccess; any decoding error is swallowed, so the
            // screen keeps whatever it already showed.
            List infoslist = SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("loadclassteacherlist", ""));
            // An empty cache changes nothing, so the no-data view keeps its current visibility.
            if (infoslist.size() > 0) {
                MyBobyViewAdapter messageAdapter = new MyBobyViewAdapter(ClassTeacherActivity.this, infoslist);
                MyFriendListView.setAdapter(messageAdapter);
                mNoDataView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        super.onFailure(requestCode, state, result);
    }

    /**
     * Adapter
     */
    private class MyBobyViewAdapter extends BaseAdapter {
        private Context context;
        /**
         * Holds the caller's list by reference; a null list gives a row count of 0 and null items.
         */
        public List<MyClassAndClassTeachersListPagedRows> _Infos;

        public MyBobyViewAdapter(Context context, List<MyClassAndClassTeachersListPagedRows> _Info) {
            this.context = context;
            _Infos = _Info;
        }


        public int getCount() {
            if (null == _Infos)
                return 0;

            return _Infos.size();
        }


        public Object getItem(int position) {
            if (null == _Infos)
                return null;
            return _Infos.get(position);
        }


        /**
         * The row position doubles as its id, so an id does not stay with a teacher if the list
         * changes.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each listener keeps the position it was created for, which is why getView attaches a
         * fresh one every time a row is bound.
         */
        private class SelectOnClickListener implements View.OnClickListener {
            private int _index = 0;

            private SelectOnClickListener(int index) {
                _index = index;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassTeacherActivity.this, SelectMemberDetailActivity.class);
                // The id is cast to Serializable so that putExtra takes the Serializable overload;
                // it is sent as "memberid" together with an empty "DepartName".
                intent.putExtra("memberid", (Serializable) _Infos.get(_index).getId());
                intent.putExtra("DepartName", "");
                startActivity(intent);
            }
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            FriendViewHolder viewHolder;
            if (convertView == null) {
                // Inflated without a parent; the holder then stores the child views so that later
                // binds of this row skip findViewById.
                convertView = inflater.inflate(R.layout.activity_my_boby_student_list_item, null);
                viewHolder = new FriendViewHolder(position);
                viewHolder.ImgUserFace = (ImageView) convertView.findViewById(R.id.ImgUserFace);
                viewHolder.ImgType = convertView.findViewById(R.id.ImgType);
                viewHolder.LaySelectFrientDetail = (LinearLayout) convertView.findViewById(R.id.LaySelectFrientDetail);
                viewHolder.LaySelectFrientDetail.setOnClickListener(new SelectOnClickListener(position));
                viewHolder.TxtTitle = (TextView) convertView.findViewById(R.id.TxtTitle);
                viewHolder.TxtData = (TextView) convertView.findViewById(R.id.TxtData);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FriendViewHolder) convertView.getTag();
                // Recycled rows must open the member shown at this position
                viewHolder.LaySelectFrientDetail.setOnClickListener(new SelectOnClickListener(position));
            }
            try {
                viewHolder.TxtTitle.setText(_Infos.get(position).getName());
                // A null or empty URL shows the local placeholder. The loader's pending task for
                // this recycled view is cancelled first, so an image requested for an earlier row
                // cannot land on it after the placeholder is set.
                if (_Infos.get(position).getHeadImgUrl() == null || _Infos.get(position).getHeadImgUrl().equals("")) {
                    ImageLoader.getInstance().cancelDisplayTask(viewHolder.ImgUserFace);
                    viewHolder.ImgUserFace.setImageDrawable(null);
                    viewHolder.ImgUserFace.setBackgroundResource(R.mipmap.p1);
                } else {
                    // The stored head image path goes through SrtParser.GetURLString before the
                    // loader fetches it into the row's image view.
                    ImageLoader.getInstance().displayImage(SrtParser.GetURLString(_Infos.get(position).getHeadImgUrl()), viewHolder.ImgUserFace);
                }
            } catch (Exception e) {
            }
            return convertView;

        }

    }

    /**
     * The row view holder is kept in the tag of each inflated row; _index records the position the
     * row was first created for and is not refreshed when the row is reused.
     */
    public static class FriendViewHolder {
        ImageView ImgUserFace;
        ImageView ImgType;
        LinearLayout LaySelectFrientDetail;
        TextView TxtTitle;
        TextView TxtData;
        int _index;

        public FriendViewHolder(int index) {
            _index = index;
        }
    }
}
