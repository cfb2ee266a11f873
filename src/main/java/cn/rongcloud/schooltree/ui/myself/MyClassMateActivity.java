/*
 * Shows the user's classmates grouped by class in an expandable list, plus a search box that
 * switches to a flat list of results. onCreate finds the views, attaches the listeners, reads the
 * token and sends request Select_My_All_student, which doInBackground maps to the grouped-student
 * call. onSuccess adds each group to mainTypeArrayList and its students to a matching entry in
 * childlistInfos, and also adds every student to the flat childInfoslist that search reads. It
 * then caches both grouped lists in "loaddatalist", and onFailure restores them from there. The
 * groups and child lists share one index, so the students of group i sit at index i of
 * childlistInfos.
 */
package cn.rongcloud.schooltree.ui.myself;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.entity.SearchFriendInfo;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.MyStudentGroupMemberInfo;
import cn.rongcloud.schooltree.server.response.MyStudentGroupResponse;
import cn.rongcloud.schooltree.server.response.MyStudentMemberInfo;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.MyStudentExpandableListViewAdapter;
import cn.rongcloud.schooltree.ui.adapter.SearchFriendListAdapter;
import cn.rongcloud.schooltree.ui.friend.SelectMemberDetailActivity;
import cn.rongcloud.schooltree.utils.CommonUtils;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.LoadDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//我的班级同学列表界面
public class MyClassMateActivity extends PublicBaseActivity {

    private ExpandableListView expandableListView;
    private MyStudentExpandableListViewAdapter expandableAdapter;
    /**
     * One student list per group, in the same order as mainTypeArrayList. Both lists are handed to
     * every expandable adapter built here.
     */
    public List<List<MyStudentMemberInfo>> childlistInfos = new ArrayList<>();
    /**
     * A flat list of every student across all groups, read only by the search.
     */
    List<MyStudentMemberInfo> childInfoslist = new ArrayList<>();
    List<MyStudentGroupMemberInfo> mainTypeArrayList = new ArrayList<>();
    /**
     * The last expanded or clicked group and the last clicked child. The child-click handler uses
     * them to look up the student.
     */
    int CurrGroupId = 0;
    int CurrGroupItemId = 0;
    /**
     * Request code shared by request, doInBackground and onSuccess.
     */
    final int Select_My_All_student = 88;
    private View mNoDataView;
    String Token;
    private SharedPreferences sp;
    ListView SelectListView;
    EditText mEtSearch;
    /**
     * The search rows are cleared and rebuilt on each non-empty text change.
     */
    List<SearchFriendInfo> infosearchlist=new ArrayList<SearchFriendInfo>();
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor edit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same "loaddatalist" file as the class list screen, but with the keys
        // "childlistInfos" and "mainTypeArrayList".
        mySharedPreferences = getSharedPreferences("loaddatalist", MODE_PRIVATE);
        edit = mySharedPreferences.edit();
        setContentView(R.layout.activity_frient_detail);
        setTitle("我的同学");
        // initView has to run before InitGroup, because InitGroup attaches listeners to the
        // expandableListView that initView finds.
        initView();
        InitGroup();
        sp = getSharedPreferences("config", MODE_PRIVATE);
        Token = sp.getString("token", "");
        request(Select_My_All_student,true);
        SelectListView=(ListView)findViewById(R.id.SelectListView);
        mEtSearch=(EditText)findViewById(R.id.search);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Non-empty text runs a search, and empty text brings the grouped view back.
                if(!mEtSearch.getText().toString().equals(""))
                {
                    LoadDialog.show(mContext);
                    //调用查询方法
                    infosearchlist.clear();
                    if(childlistInfos!=null) {
                        SelectListView.setVisibility(View.VISIBLE);
                        // Matches the query against the flat student list using CommonUtils from
                        // the utils package. onFailure uses the network check from the unit
                        // package's CommonUtils instead.
                        List<MyStudentMemberInfo> list= CommonUtils.Search(childInfoslist, mEtSearch.getText().toString());
                        // When nothing matches, the grouped view returns with a new adapter and a
                        // toast. The loading dialog is dismissed after either branch.
                        if(list.size()==0)
                        {
                            expandableListView.setVisibility(View.VISIBLE);
                            SelectListView.setVisibility(View.GONE);
                            //显示分组和孩子
                            expandableAdapter = new MyStudentExpandableListViewAdapter(mainTypeArrayList, childlistInfos, MyClassMateActivity.this, expandableListView);
                            expandableListView.setAdapter(expandableAdapter);
                            NToast.shortToast(mContext, "没有搜索到联系人");
                        }
                        else
                        {
                            // Each match is copied into a SearchFriendInfo with its id, name,
                            // creation time and head image URL for the search adapter.
                            for (MyStudentMemberInfo info : list) {
                                SearchFriendInfo itemfriend = new SearchFriendInfo();
                                itemfriend.setId(info.getId());
                                itemfriend.setMemberName(info.getName());
                                itemfriend.setCreateTime(info.getCreateTime());
                                itemfriend.setMemberHeadImgUrl(info.getHeadImgUrl());
                                infosearchlist.add(itemfriend);
                            }
                            // Hides the grouped list; the results list was made visible above.
                            expandableListView.setVisibility(View.GONE);
                            SearchFriendListAdapter adapter = new SearchFriendListAdapter(MyClassMateActivity.this, infosearchlist);
                            SelectListView.setAdapter(adapter);
                        }

                        LoadDialog.dismiss(mContext);
                    }

                }
                else {
                    // With empty text, the grouped list is shown again with a new adapter over the
                    // current lists, and the results list is hidden.
                    expandableListView.setVisibility(View.VISIBLE);
                    SelectListView.setVisibility(View.GONE);
                    //显示分组和孩子
                    expandableAdapter = new MyStudentExpandableListViewAdapter(mainTypeArrayList, childlistInfos, MyClassMateActivity.this, expandableListView);
                    expandableListView.setAdapter(expandableAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    private void initView() {
        expandableListView = (ExpandableListView) findViewById(R.id.MainGroupExpandableListView);
        mNoDataView = findViewById(R.id.mNoDataView);
        // Uses selector_expandable as the group indicator drawable.
        expandableListView.setGroupIndicator(getResources().getDrawable(
                R.drawable.selector_expandable));
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case Select_My_All_student:
                return action.GetAllStudentGroupList(Token);
        }
        // Any other request code is handed to the base class.
        return super.doInBackground(requestCode, id);
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == Select_My_All_student) {

            // A null response shows an error toast, opens the login screen and finishes this
            // activity.
            MyStudentGroupResponse response = (MyStudentGroupResponse) result;
            if (response == null) {
                NToast.shortToast(mContext, R.string.strloginerror);
                startActivity(new Intent(MyClassMateActivity.this, LoginActivity.class));
                finish();
            } else if (response.getCode().equals("")) {
                // Builds lists that line up by index. For example, group G0 with 2 students and G1
                // with 3 give mainTypeArrayList size 2, childlistInfos [[2 students],[3 students]]
                // and childInfoslist size 5.
                for (MyStudentGroupMemberInfo info : response.getData()) {
                    mainTypeArrayList.add(info);
                    //防止在加载子列表的时候是同一个子list
                    List<MyStudentMemberInfo> tempInfos = new ArrayList<>();
                    for (MyStudentMemberInfo childInfo : info.getStudentList()) {
                        tempInfos.add(childInfo);
                        childInfoslist.add(childInfo);
                    }
                    childlistInfos.add(tempInfos);
                }
                try
                {
                    //离线缓存
                    try {
                        // Each successful response overwrites both stored copies.
                        // The nested child lists and the flat group list use different
                        // serializers. They must be read back with the matching
                        // String2SceneListList and String2SceneList.
                        String listString = SharedPreferencesListSave.SceneList2StringList(childlistInfos);
                        edit.putString("childlistInfos",listString);
                        edit.commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 分组list实体缓存
                    try {
                        String listString = SharedPreferencesListSave.SceneList2String(mainTypeArrayList);
                        edit.putString("mainTypeArrayList",listString);
                        edit.commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }catch (Exception ex){}
                // A new adapter is bound and refreshed, and then showWhat decides between the list
                // and the no-data view.
                expandableAdapter = new MyStudentExpandableListViewAdapter(mainTypeArrayList, childlistInfos, MyClassMateActivity.this, expandableListView);
                expandableListView.setAdapter(expandableAdapter);
                expandableAdapter.refresh();
                showWhat();
            } else {
                // A non-empty code closes the dialog and shows the server's message.
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, response.getMessage());
            }
        }
        super.onSuccess(requestCode, result);
    }
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // State -999 opens the login screen and finishes this activity. The cache restore below
        // still runs afterwards.
        if(state==-999){
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(MyClassMateActivity.this, LoginActivity.class));//退出后登录界面
            finish();
        }
        // The loading dialog is dismissed here only when there is no network connection.
        if (!cn.rongcloud.schooltree.unit.CommonUtils.isNetworkConnected(mContext)) {
            LoadDialog.dismiss(mContext);
        }
        try
        {
            // These locals shadow the fields. Non-empty cached data is copied into the fields, so
            // child clicks read the same groups the adapter shows.
            List<MyStudentGroupMemberInfo> mainTypeArrayList=SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("mainTypeArrayList",""));
            List<List<MyStudentMemberInfo>> childlistInfos = SharedPreferencesListSave.String2SceneListList(mySharedPreferences.getString("childlistInfos",""));
            // The cache is used only when both stored lists are non-empty. Otherwise, or on any
            // read exception, the screen keeps what it had.
            if(mainTypeArrayList.size()>0&&childlistInfos.size()>0) {
                this.mainTypeArrayList.clear();
                this.mainTypeArrayList.addAll(mainTypeArrayList);
                this.childlistInfos.clear();
                this.childlistInfos.addAll(childlistInfos);
                //分组列表
                expandableAdapter = new MyStudentExpandableListViewAdapter(mainTypeArrayList, childlistInfos, MyClassMateActivity.this, expandableListView);
                expandableListView.setAdapter(expandableAdapter);
                // Cached groups hide the no-data view, but the search's flat list is not rebuilt
                // from the cache.
                mNoDataView.setVisibility(View.GONE);
            }
        }catch (Exception ex){}
        super.onFailure(requestCode, state, result);
    }
    //给listview设置动作
    private void InitGroup() {
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a group records its position; a child click overwrites it anyway.
                CurrGroupId = groupPosition;
            }
        });
        //点击孩子的响应事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                CurrGroupId = groupPosition; //获得点击时分组的位置
                CurrGroupItemId = childPosition;
                Intent intent = new Intent(MyClassMateActivity.this, SelectMemberDetailActivity.class);
                // Finds the student through the group's own getStudentList rather than through
                // childlistInfos, and passes an empty "DepartName".
                intent.putExtra("memberid", mainTypeArrayList.get(CurrGroupId).getStudentList().get(CurrGroupItemId).getId());
                intent.putExtra("DepartName", "");
                startActivity(intent);
                // Returning false leaves the click unconsumed by this listener after the detail
                // screen starts.
                return false;
            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Toggles expansion by hand. Returning true marks the click as handled, so the
                // list's default toggle does not also run.
                if (parent.isGroupExpanded(groupPosition)) {

                    parent.collapseGroup(groupPosition);
                } else {

                    parent.expandGroup(groupPosition);
                }

                return true;
            }
        });

    }

    private void showWhat() {

        // No groups shows the no-data view. Otherwise the list is shown and closeAllParent is
        // called on the adapter.
        if (mainTypeArrayList != null && mainTypeArrayList.isEmpty()) {
            mNoDataView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
        } else {
            mNoDataView.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            expandableAdapter.closeAllParent();
        }


    }
}
