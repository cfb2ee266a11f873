/*
 * Shows the signed-in user's class list and keeps a copy of it in preferences for offline use.
 * onCreate reads the role and token from the "config" preferences, sets the title and sends
 * request All_Class. Pull-to-refresh sends the same request again. doInBackground maps that code
 * to the class-list call, and onSuccess or onFailure receives the outcome under the same code.
 * onSuccess serializes the list into the "loaddatalist" preferences and binds a new adapter, while
 * onFailure reads that string back and shows it if it holds at least one class.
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
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.request.MyAllClassInfo;
import cn.rongcloud.schooltree.server.response.MyAllClassResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.unit.CommonUtils;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.LoadDialog;
import cn.rongcloud.schooltree.widget.NoScrollListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//我的班级列表
public class MyAllClassActivity extends PublicBaseActivity {
    /**
     * The adapter on this list is replaced by a new MyClassGridViewAdapter on every successful or
     * cached load.
     */
    NoScrollListView MyClasssGirdView;
    /**
     * Holds the current adapter. MyClassGridViewAdapter.setData sends its change notification
     * through this field.
     */
    MyClassGridViewAdapter adapter;
    String Token;
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor edit;
    private SharedPreferences sp;
    TextView mNoDataView;
    MaterialRefreshLayout materialRefreshLayout;
    boolean issecondrespon=false;
    /**
     * Request code that is passed to request() and matched in doInBackground and onSuccess.
     */
    final int All_Class = 11;


    /**
     * onCreate
     **/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_all_class_list);
        MyClasssGirdView = (NoScrollListView) findViewById(R.id.MyClasssGirdView);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // The role defaults to 0 when it is not stored. Only the value 4 selects the first title,
        // and every other value selects the second.
        int roletype=sp.getInt("roletype", 0);
        if(roletype==4)
        {
            setTitle("孩子班级");
        }
        else
        {
            setTitle("我的班级");
        }
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // The token defaults to an empty string when none is stored, and doInBackground sends it
        // with the class-list call.
        Token = sp.getString("token", "");
        mNoDataView=(TextView)findViewById(R.id.mNoDataView);
        // The offline copy lives in "loaddatalist" under the key "loadclasslist". The editor is
        // kept so onSuccess can reuse it.
        mySharedPreferences = getSharedPreferences("loaddatalist", MODE_PRIVATE);
        edit = mySharedPreferences.edit();
        // The first load is sent before materialRefreshLayout is looked up on the next lines, and
        // onSuccess later calls finishRefresh on that field.
        request(All_Class,true);
        materialRefreshLayout=(MaterialRefreshLayout)findViewById(R.id.refresh);
        //下拉刷新动作
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                issecondrespon=true;
                request(All_Class,true);
                // The refresh indicator is stopped as soon as the request is issued, not when the
                // response arrives. onSuccess stops it again after a successful response.
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
            }

        });
    }
    /**
     * 成功返回
     *
     * @param requestCode
     * @param result
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result or a different request code skips all handling here and goes straight to
        // the base class.
        if (result != null && requestCode == All_Class) {
            cn.rongcloud.schooltree.server.response.MyAllClassResponse response = (MyAllClassResponse) result;
            // A null response shows an error toast. An empty code string counts as success, and
            // any other code shows the server's message.
            if (response == null) {
                NToast.shortToast(mContext, R.string.strloginerror);
            } else if (response.getCode().equals(""))//请求成功
            {
                try
                {
                    // The offline copy is replaced whenever a successful response differs from
                    // the list stored under the "loadclasslist" key.
                    try {
                        // Comparing the new string with the stored one avoids a commit when
                        // nothing changed. The outer catch swallows every other exception, so a
                        // caching failure never stops the list from being shown.
                        String listString = SharedPreferencesListSave.SceneList2String(response.getData());
                        if(!mySharedPreferences.getString("loadclasslist","").equals(listString))
                        {
                            edit.putString("loadclasslist",listString);
                            edit.commit();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }catch (Exception ex){}

                // Both branches bind an adapter over the returned list, so an empty result also
                // clears rows shown earlier. Only the no-data view differs: for example, 0 classes
                // leaves mNoDataView visible.
                if (response.getData().size() > 0) {
                    mNoDataView.setVisibility(View.GONE);
                    adapter = new MyClassGridViewAdapter(this,response.getData());
                    MyClasssGirdView.setAdapter(adapter);
                }
                else
                {
                    adapter = new MyClassGridViewAdapter(this,response.getData());
                    MyClasssGirdView.setAdapter(adapter);
                    mNoDataView.setVisibility(View.VISIBLE);

                }
                //停止刷新于加载更多
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
            }
            else {
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, response.getMessage());
            }
            // Runs on every branch for this request code, so the loading dialog closes whether or
            // not the code was empty.
            LoadDialog.dismiss(mContext);
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
                // State -999 opens the login screen and finishes this activity. The cache fallback
                // below still runs afterwards.
                if(state==-999){
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(MyAllClassActivity.this, LoginActivity.class));//退出后登录界面
            finish();
        }
        // The loading dialog is dismissed here only when there is no network connection.
        if (!CommonUtils.isNetworkConnected(mContext)) {
            LoadDialog.dismiss(mContext);
        }
        try
        {
            // Reads back the string written by onSuccess. When the cached list has entries it
            // replaces the adapter, and an empty list or any exception leaves the current view
            // untouched.
            List<MyAllClassInfo> mainTypeArrayList=SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("loadclasslist",""));
            if(mainTypeArrayList.size()>0) {

                adapter = new MyClassGridViewAdapter(this, mainTypeArrayList);
                MyClasssGirdView.setAdapter(adapter);
                mNoDataView.setVisibility(View.GONE);
            }
        }catch (Exception ex){}
        super.onFailure(requestCode, state, result);
    }
    /**
     * 获得我的班级列表
     *
     **/
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            //班级列表
            case All_Class:
                // Any other request code falls through and returns null.
                return action.getClassList(Token);
        }

        return null;
    }

    /**
     * 班级列表适配器
     */
    private class MyClassGridViewAdapter extends BaseAdapter {
        /**
         * Holds the list reference it was given, so changes made by setData show up in getCount
         * and getView.
         */
        public List<MyAllClassInfo> _Infos;
        private Context context;

        public MyClassGridViewAdapter(Context context, List<MyAllClassInfo> data) {
            this.context = context;
            this._Infos = data;
        }

        /**
         * Appends each entry to the held list, then sends the change notification through the
         * activity's adapter field.
         */
        public void setData(ArrayList<MyAllClassInfo> _Infos) {
            for (int i = 0; i < _Infos.size(); i++) {
                this._Infos.add(_Infos.get(i));
            }
            adapter.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return _Infos == null ? 0 : _Infos.size();
        }
        @Override
        public Object getItem(int i) {
            return _Infos == null ? null : _Infos.get(i);
        }
        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return i;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MyClassViewHolder viewHolder;
            LayoutInflater mInflater = LayoutInflater.from(context);
            // A row is inflated only when no recycled view is passed in, and a recycled row gets
            // its holder back from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_my_all_class_list_item, null);
                // The holder stores the position it was created for. The rows are filled from the
                // current position, not from that index.
                viewHolder = new MyClassViewHolder(position);

                viewHolder.TxtMyClassName = (TextView) convertView.findViewById(R.id.TxtMyClassName);

                viewHolder.TxtTeachername=(TextView)convertView.findViewById(R.id.TxtTeachername);
                viewHolder.TxtSum=(TextView)convertView.findViewById(R.id.TxtSum);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (MyClassViewHolder) convertView.getTag();

            }
            try
            {
                // Shows the section name followed by the class name: for example, section "A" and
                // name "1" give "A1". Any exception leaves the text blank.
                viewHolder.TxtMyClassName.setText(_Infos.get(position).getStudySectionName() + _Infos.get(position).getName());
            }catch (Exception ex){
                viewHolder.TxtMyClassName.setText("");
            }
            try {
                // A null teacher name throws at equals and lands in the catch, so both null and ""
                // show blank.
                if (_Infos.get(position).getMasterTeacherName().equals("")) {
                    viewHolder.TxtTeachername.setText("");
                } else {
                    viewHolder.TxtTeachername.setText(_Infos.get(position).getMasterTeacherName());
                }
            }catch (Exception ex){
                viewHolder.TxtTeachername.setText("");
            }

            // The student count is followed by the 人 suffix: for example, 30 becomes "30人".
            viewHolder.TxtSum.setText(_Infos.get(position).getStudentCount() + "人");

            return convertView;
        }
    }


    /**
     * Holds one row's views and is stored in that row's tag for reuse.
     */
    public static class MyClassViewHolder {
        int _index;
        TextView TxtMyClassName;
        TextView TxtTeachername;
        TextView TxtSum;
        public MyClassViewHolder(int index) {
            this._index = index;
        }

    }

}
