/*
 * Shows student parents grouped by type in an expandable list, with a search box that switches to
 * a flat result list. On creation it wires the list listeners, reads the saved token and issues
 * request 88. doInBackground fetches the parents with that token, and onSuccess fills three
 * collections: the group headers, one child list per group, and a flat list of every child that
 * search uses. A successful load also serializes the groups and the per-group children into the
 * "loaddatalist" preferences, and onFailure rebuilds the grouped view from those entries. Tapping
 * a child opens its member detail page.
 */
package cn.rongcloud.schooltree.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.entity.SearchFriendInfo;
import cn.rongcloud.schooltree.model.StudentParentGroupChildInfo;
import cn.rongcloud.schooltree.model.StudentParentGroupMainTypeInfo;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.AllStudentParentResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.SearchFriendListAdapter;
import cn.rongcloud.schooltree.ui.adapter.StudentParentExpandableListViewAdapter;
import cn.rongcloud.schooltree.utils.CommonUtils;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.LoadDialog;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:学生家长列表
 */
public class StudentParentDetailActvitiy extends PublicBaseActivity {
    private StudentParentExpandableListViewAdapter expandableAdapter;
    private ExpandableListView expandableListView;
    /**
     * One list per group, kept in the same order as mainTypeArrayList, so index i holds the
     * children of group i; the adapter takes both side by side.
     */
    public List<List<StudentParentGroupChildInfo>> childlistInfos = new ArrayList<>();
    List<StudentParentGroupMainTypeInfo> mainTypeArrayList = new ArrayList<>();
    /**
     * Flat list of every child across all groups, filled only by onSuccess. Search filters this
     * list, so a view restored from the cache in onFailure adds nothing to it.
     */
    List<StudentParentGroupChildInfo> childInfoslist = new ArrayList<>();

    private View mNoDataView;//学生家长为空时的View
    SearchFriendListAdapter adapter;
    String Token;
    private SharedPreferences sp;
    /**
     * Group index set on expand and on child click; together with CurrGroupItemId it picks the
     * child opened in onChildClick.
     */
    int CurrGroupId = 0;
    /**
     * The same code must be passed to request and matched in doInBackground and onSuccess, so that
     * the fetch and its handling pair up.
     */
    final int Select_Student_Parent_List = 88;//获取所有学生家长信息
    int CurrGroupItemId = 0;
    SharedPreferences mySharedPreferences;//缓存数据
    SharedPreferences.Editor edit;//缓存数据编辑

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_parent_detail);
        setTitle("学生家长");

        initView();
        // Cache store that onSuccess writes and onFailure reads; it is opened before the request
        // below is sent.
        mySharedPreferences = getSharedPreferences("loaddatalist", Context.MODE_PRIVATE);
        edit = mySharedPreferences.edit();

        // InitGroup uses expandableListView, so it must run after initView.
        InitGroup();

        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // A missing token gives an empty string, which is still sent with the request.
        Token = sp.getString("token", "");
        request(Select_Student_Parent_List, true);

        SelectListView=(ListView) findViewById(R.id.SelectListView);
        mEtSearch=(EditText)findViewById(R.id.search);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke reruns the search. A non-empty query shows its matches in
                // SelectListView, and an empty one brings back the grouped list.
                if(!mEtSearch.getText().toString().equals("")){
                    LoadDialog.show(mContext);
                    // Cleared so that results from the previous query do not remain in the list
                    // handed to the new adapter.
                    infosearchlist.clear();
                    if(childInfoslist!=null){
                        SelectListView.setVisibility(View.VISIBLE);
                        List<StudentParentGroupChildInfo> typestudentList=CommonUtils.Search(childInfoslist,mEtSearch.getText().toString());
                        // With no match, a toast is shown and a fresh grouped adapter is set, so
                        // the full list appears again; the dialog is still dismissed below.
                        if(typestudentList.size()==0){
                            NToast.shortToast(mContext,"没有搜索到联系人");
                            expandableListView.setVisibility(View.VISIBLE);
                            SelectListView.setVisibility(View.GONE) ;
                            expandableAdapter = new StudentParentExpandableListViewAdapter(mainTypeArrayList, childlistInfos, StudentParentDetailActvitiy.this, expandableListView);
                            expandableListView.setAdapter(expandableAdapter);
                        }else{
                            // Each match is copied into a SearchFriendInfo carrying its id, name,
                            // create time and head image, which is the type
                            // SearchFriendListAdapter takes.
                            for(StudentParentGroupChildInfo info:typestudentList){
                                SearchFriendInfo info1=new SearchFriendInfo();
                                info1.setId(info.getId());
                                info1.setMemberName(info.getName());
                                info1.setCreateTime(info.getCreateTime());
                                info1.setMemberHeadImgUrl(info.getHeadImgUrl());
                                infosearchlist.add(info1);
                            }
                            expandableListView.setVisibility(View.GONE);
                            adapter=new SearchFriendListAdapter(StudentParentDetailActvitiy.this,infosearchlist);
                            SelectListView.setAdapter(adapter);

                        }

                        // Runs after both the match and no-match branches, closing the dialog
                        // opened above.
                        LoadDialog.dismiss(mContext);
                    }
                }else{ //搜索内容为空时，显示分组
                    expandableListView.setVisibility(View.VISIBLE);
                    SelectListView.setVisibility(View.GONE) ;
                    expandableAdapter = new StudentParentExpandableListViewAdapter(mainTypeArrayList, childlistInfos, StudentParentDetailActvitiy.this, expandableListView);
                    expandableListView.setAdapter(expandableAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    ListView SelectListView;
    EditText mEtSearch;
    List<SearchFriendInfo> infosearchlist=new ArrayList<>();
    /**
     * 隐藏软键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view still has
        // a window token; otherwise nothing happens.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void initView() {
        expandableListView = (ExpandableListView) findViewById(R.id.MainGroupExpandableListView);
        mNoDataView = findViewById(R.id.mNoDataView);
        expandableListView.setGroupIndicator(getResources().getDrawable(R.drawable.selector_expandable));
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only request 88 is handled here; any other code falls through to the base class.
        switch (requestCode) {
            case Select_Student_Parent_List:
                return action.GetAllStudentParentList(Token);
        }
        return super.doInBackground(requestCode, id);

    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case Select_Student_Parent_List:
                AllStudentParentResponse response = (AllStudentParentResponse) result;
                // The list is accepted only when both message and code are empty strings; a
                // non-empty code shows the code as a toast, as the message is empty there, and a
                // null response or a non-empty message sends the user back to login.
                if (response != null && response.getMessage().equals("")) {
                    if (response.getCode().equals("")) {
                        // Groups and children are appended rather than replaced, keeping each
                        // entry in childlistInfos aligned with its group in mainTypeArrayList.
                        for (StudentParentGroupMainTypeInfo typeInfo : response.getData()) {//配置分组信息
                            mainTypeArrayList.add(typeInfo);
                            List<StudentParentGroupChildInfo> tempList = new ArrayList<>();
                            for (StudentParentGroupChildInfo childInfo : typeInfo.getParentList()) {//配置子集信息
                                tempList.add(childInfo);
                                childInfoslist.add(childInfo);
                            }
                            childlistInfos.add(tempList);
                        }
                        try {//保存 子集联系人列表
                            // Separate try blocks let the group list be saved even if the child
                            // lists fail to serialize, and the reverse.
                            try {
                                // Each successful load replaces the cached lists.
                                String newList = SharedPreferencesListSave.SceneList2StringStudentParentList(childlistInfos);
                                edit.putString("childstudentparentlistInfos", newList);
                                edit.commit();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                //保存主列表
                                String newList1 = SharedPreferencesListSave.SceneList2String(mainTypeArrayList);
                                edit.putString("mainstudentparentArrayList", newList1);
                                edit.commit();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception ex) {

                        }
                        // A new adapter is built from the updated lists and then refreshed;
                        // showWhat then calls closeAllParent on this adapter, so it must be set
                        // first.
                        expandableAdapter = new StudentParentExpandableListViewAdapter(mainTypeArrayList, childlistInfos, StudentParentDetailActvitiy.this, expandableListView);
                        expandableListView.setAdapter(expandableAdapter);
                        expandableAdapter.refresh();
                        showWhat();
                    } else {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, response.getCode());
                    }

                } else {
                    NToast.shortToast(mContext, R.string.strloginerror);
                    startActivity(new Intent(StudentParentDetailActvitiy.this, LoginActivity.class));
                    finish();
                }
                // Reached on every path of this case, so the loading dialog closes even after the
                // login redirect.
                LoadDialog.dismiss(mContext);
                break;
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A state of -999 shows a toast and opens the login page; finish does not stop this
        // method, so the code below still runs.
        if (state == -999) {
            NToast.shortToast(mContext,R.string.update_pwd_success);
            startActivity(new Intent(StudentParentDetailActvitiy.this, LoginActivity.class));
            finish();
        }
        // The loading dialog is closed here only when there is no network connection; when a
        // connection is reported, this method leaves the dialog as it is.
        if (!cn.rongcloud.schooltree.unit.CommonUtils.isNetworkConnected(mContext)) {
            LoadDialog.dismiss(mContext);
        }
        try {
            // Both cache keys written by onSuccess are read. Any exception while reading or
            // decoding them is caught and ignored, which leaves the current view unchanged.
            List<StudentParentGroupMainTypeInfo> mainlist = (List<StudentParentGroupMainTypeInfo>) SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("mainstudentparentArrayList", ""));
            List<List<StudentParentGroupChildInfo>> childlist = SharedPreferencesListSave.String2SceneListStudentParentList(mySharedPreferences.getString("childstudentparentlistInfos", ""));
            // The cache is used only when both lists are non-empty. Replacing the fields also
            // makes child clicks and the empty-query restore work from the cached data.
            if (mainlist.size() > 0 && childlist.size() > 0) {
                mainTypeArrayList = mainlist;
                childlistInfos = childlist;
                expandableAdapter = new StudentParentExpandableListViewAdapter(mainlist, childlist, this, expandableListView);
                expandableListView.setAdapter(expandableAdapter);
                mNoDataView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
        super.onFailure(requestCode, state, result);
    }
    /**
     * 初始化分组列表
     */
    private void InitGroup() {
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Records the most recently expanded group.
                CurrGroupId = groupPosition;

            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                CurrGroupId = groupPosition;
                CurrGroupItemId = childPosition;
                Intent intent = new Intent(StudentParentDetailActvitiy.this, SelectMemberDetailActivity.class);
                // The member id comes from the group's own parent list in mainTypeArrayList, not
                // from childlistInfos; after onSuccess both hold the same children in the same
                // order. For example, tapping the third child of the second group reads
                // mainTypeArrayList.get(1).getParentList().get(2).
                intent.putExtra("memberid", (Serializable) mainTypeArrayList.get(CurrGroupId).getParentList().get(CurrGroupItemId).getId());
                intent.putExtra("DepartName", "");
                startActivity(intent);
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);

                } else {
                    parent.expandGroup(groupPosition);
                }
                // The group is toggled by hand, and returning true stops the list's own expand or
                // collapse handling from running as well.
                return true;
            }
        });
    }

    private void showWhat() {
        // An empty group list swaps in the no-data view. Otherwise the list is shown and its
        // groups are passed through closeAllParent on the current adapter.
        if (mainTypeArrayList != null && mainTypeArrayList.isEmpty()) {
            mNoDataView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
        } else {
            mNoDataView.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            expandableAdapter.closeAllParent();
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard before the base class tears down the activity, while a focused
        // view can still supply its window token.
        hintKbTwo();
        super.onDestroy();
    }

}
