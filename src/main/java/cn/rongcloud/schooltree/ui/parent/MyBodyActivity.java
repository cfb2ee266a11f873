/*
 * Lists the children linked to the signed-in parent. onCreate reads the saved token and starts
 * request 88, doInBackground maps that code to the students-by-parent call, and onSuccess appends
 * the single returned student record to infoslist, caches that list under "loadmybobylist" and
 * binds it. On failure, onFailure decodes the cached string and shows it instead. Each row shows a
 * name and avatar, and tapping a row opens SelectMemberDetailActivity for that student's id.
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
import cn.rongcloud.schooltree.server.response.StudentByParentResponse;
import cn.rongcloud.schooltree.server.response.StudentListPagedRows;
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
import java.util.ArrayList;
import java.util.List;

public class MyBodyActivity extends PublicBaseActivity {
    ListView MyFriendListView;
    /**
     * Request code shared by request(), doInBackground and onSuccess; changing it in one place
     * alone sends the response to the base class unhandled.
     */
    final int Select_My_All_Friens = 88;
    TextView mNoDataView;
    private SharedPreferences sp;
    String Token;
    /**
     * Rows that are shown and cached; it is created empty and is appended to, never cleared, so
     * each successful response adds one more record.
     */
    List<StudentListPagedRows> infoslist = new ArrayList<StudentListPagedRows>();
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的孩子");

        // Same "loaddatalist" preferences file used by the class teacher screen, but a different
        // key keeps the two caches apart.
        mySharedPreferences = getSharedPreferences("loaddatalist", MODE_PRIVATE);
        edit = mySharedPreferences.edit();

        setContentView(R.layout.activity_my_friend_list);
        mNoDataView = findViewById(R.id.mNoDataView);
        MyFriendListView = this.findViewById(R.id.MyFriendListView);

        sp = getSharedPreferences("config", MODE_PRIVATE);
        // Falls back to an empty string when no token was saved, and that value is still passed to
        // the server call.
        Token = sp.getString("token", "");
        request(Select_My_All_Friens, true);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only request code 88 is handled here; any other code goes to PublicBaseActivity.
        switch (requestCode) {
            case Select_My_All_Friens:
                return action.GetMyBobyStudentByParent(Token);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == Select_My_All_Friens) {
            StudentByParentResponse t = (StudentByParentResponse) result;
            // A null response sends the user to LoginActivity with a login error toast and closes
            // this screen.
            if (t == null) {
                NToast.shortToast(mContext, R.string.strloginerror);
                startActivity(new Intent(MyBodyActivity.this, LoginActivity.class));
                finish();
            } else if (t.getCode().equals("")) {
                // getData returns one StudentListPagedRows record rather than a list, so it is
                // wrapped into infoslist before it is cached and bound.
                infoslist.add(t.getData());
                try {
                    // Cache the latest list
                    String str1 = null;
                    try {
                        // The whole accumulated list is serialized and committed synchronously, so
                        // the cache matches what is about to be displayed.
                        str1 = SharedPreferencesListSave.SceneList2String(infoslist);
                        edit.putString("loadmybobylist", str1);
                        edit.commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                }
                // After the add above, the list is never empty here, so this branch always hides
                // the no-data view.
                if (infoslist.size() > 0) {
                    mNoDataView.setVisibility(View.GONE);
                } else {
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                MyBobyViewAdapter messageAdapter = new MyBobyViewAdapter(MyBodyActivity.this, infoslist);
                MyFriendListView.setAdapter(messageAdapter);
            } else {
                // On a server error the dialog is dismissed and the message is shown; the success
                // branch leaves the dialog alone.
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, t.getMessage());
            }
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // State -999 opens LoginActivity and finishes, yet the cache fallback below still runs.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(MyBodyActivity.this, LoginActivity.class));
            finish();
        }
        // The loading dialog is dismissed here only when the device reports no network.
        if (!CommonUtils.isNetworkConnected(mContext)) {
            LoadDialog.dismiss(mContext);
        }
        // Fall back to the cached list
        try {
            // Decodes the list saved by onSuccess; any exception is swallowed and the screen stays
            // as it was.
            List cachedList = SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("loadmybobylist", ""));
            // An empty cached list leaves both the adapter and the no-data view unchanged.
            if (cachedList.size() > 0) {
                MyBobyViewAdapter messageAdapter = new MyBobyViewAdapter(MyBodyActivity.this, cachedList);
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
         * Holds the given list by reference; a null list makes getCount return 0 and getItem
         * return null.
         */
        public List<StudentListPagedRows> _Infos;

        public MyBobyViewAdapter(Context context, List<StudentListPagedRows> _Info) {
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
         * The position is used as the item id.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Keeps the position it was built for, so getView must attach a new one whenever a row is
         * rebound.
         */
        private class SelectOnClickListener implements View.OnClickListener {
            private int _index = 0;

            private SelectOnClickListener(int index) {
                _index = index;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyBodyActivity.this, SelectMemberDetailActivity.class);
                // The id is cast to Serializable for putExtra and sent as "memberid" with an empty
                // "DepartName".
                intent.putExtra("memberid", (Serializable) _Infos.get(_index).getId());
                intent.putExtra("DepartName", "");
                startActivity(intent);
            }
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            FriendViewHolder viewHolder;
            if (convertView == null) {
                // Inflated without a parent; the holder stores the child views so recycled rows
                // skip the lookups.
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
                // Only a null URL uses the placeholder here; an empty string is still handed to
                // the loader.
                if (_Infos.get(position).getHeadImgUrl() == null) {
                    viewHolder.ImgUserFace.setImageResource(R.mipmap.p1);
                } else {
                    ImageLoader.getInstance().displayImage(SrtParser.GetURLString(_Infos.get(position).getHeadImgUrl()), viewHolder.ImgUserFace);
                }
            } catch (Exception e) {
                // Any exception while binding resets the avatar to the placeholder, so a recycled
                // row does not keep another student's picture.
                viewHolder.ImgUserFace.setImageResource(R.mipmap.p1);
            }
            return convertView;

        }

    }

    /**
     * View holder stored in each row's tag; _index keeps the position the row was first created
     * for and is not updated when the row is recycled.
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
