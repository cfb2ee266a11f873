/*
 * Shows the signed-in user's students grouped in an expandable list, filters them by typed text
 * into a flat list, and caches the grouped data in SharedPreferences to show when loading fails.
 * onCreate wires the views, reads the token and calls request with Select_My_All_student. The
 * doInBackground branch for that code fetches the groups, and the result arrives in onSuccess or
 * onFailure. onSuccess fills three shared lists: mainTypeArrayList, childlistInfos and
 * childInfoslist. The adapter, the search watcher and the child-click handler all read those
 * lists. onFailure may replace the grouped lists with cached copies.
 */
package cn.rongcloud.schooltree.ui.friend;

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
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.MyStudentGroupMemberInfo;
import cn.rongcloud.schooltree.server.response.MyStudentGroupResponse;
import cn.rongcloud.schooltree.server.response.MyStudentMemberInfo;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.MyStudentExpandableListViewAdapter;
import cn.rongcloud.schooltree.ui.adapter.SearchFriendListAdapter;
import cn.rongcloud.schooltree.ui.searchview.SearchView;
import cn.rongcloud.schooltree.utils.CommonUtils;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.LoadDialog;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyStudentDetailActvitiy extends PublicBaseActivity {
    private ExpandableListView expandableListView;
    private View mNoDataView;
    private MyStudentExpandableListViewAdapter expandableAdapter;
    /**
     * One student list per group, in the same order as mainTypeArrayList, so index i here belongs
     * to group i there. It is passed to the adapter and cached under "childmyallstudentInfos".
     */
    public List<List<MyStudentMemberInfo>> childlistInfos = new ArrayList<>();
    /**
     * Flat list of every student across all groups, which the search watcher filters. Only
     * onSuccess fills it; onFailure does not restore it from the cache.
     */
    List<MyStudentMemberInfo> childInfoslist = new ArrayList<>();
    List<MyStudentGroupMemberInfo> mainTypeArrayList = new ArrayList<>();
    /**
     * Index of the group last expanded or clicked; the child-click handler overwrites it with the
     * tapped group before using it.
     */
    int CurrGroupId = 0;
    private SearchView searchView;
    ListView SelectListView;
    List<SearchFriendInfo> infosearchlist = new ArrayList<>();
    SearchFriendListAdapter adapter;
    EditText mEtSearch;

    int CurrGroupItemId = 0;

    /**
     * Request code that routes both doInBackground and onSuccess to the student-group load.
     */
    final int Select_My_All_student = 88;

    /**
     * "config" preferences hold the token, while mySharedPreferences ("loaddatalist") holds the
     * serialized group and student lists for offline display.
     */
    private SharedPreferences sp;
    String Token;
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor edit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frient_detail);
        this.setTitle("我的学生");
        // initView must run before InitGroup, because InitGroup attaches listeners to
        // expandableListView, which initView looks up.
        initView();
        InitGroup();
        // The cache preferences and editor are set up before the request, because onSuccess writes
        // them and onFailure reads them.
        mySharedPreferences = this.getSharedPreferences("loaddatalist", MODE_PRIVATE);
        edit = mySharedPreferences.edit();
        //默认加载请求
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // The token is read before request because doInBackground passes it to
        // GetAllStudentGroupList.
        Token = sp.getString("token", "");
        request(Select_My_All_student, true);
        SelectListView = (ListView) findViewById(R.id.SelectListView);
        mEtSearch = (EditText) findViewById(R.id.search);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text switches to the flat search list, and empty text restores the
                // grouped view with a fresh adapter over the current lists.
                if (!mEtSearch.getText().toString().equals("")) {
                    //显示对话框
                    LoadDialog.show(mContext);
                    // Results from the previous keystroke are dropped so that each change lists
                    // only the matches for the current text.
                    infosearchlist.clear();
                    //搜索事件
                    if (childInfoslist != null) {
                        SelectListView.setVisibility(View.VISIBLE);
                        List<MyStudentMemberInfo> searchSceneList = CommonUtils.Search(childInfoslist, mEtSearch.getText().toString());
                        // With zero matches a toast is shown and the grouped view comes back, so
                        // the screen is never left with an empty search list.
                        if (searchSceneList.size() == 0) {
                            NToast.shortToast(mContext, "没有搜索到联系人");
                            expandableListView.setVisibility(View.VISIBLE);
                            SelectListView.setVisibility(View.GONE);
                            expandableAdapter = new MyStudentExpandableListViewAdapter(mainTypeArrayList, childlistInfos, MyStudentDetailActvitiy.this, expandableListView);
                            expandableListView.setAdapter(expandableAdapter);
                        } else {
                            // Each match is copied into a SearchFriendInfo (id, name, create time,
                            // head image URL) because SearchFriendListAdapter takes that type
                            // rather than MyStudentMemberInfo.
                            for (MyStudentMemberInfo info : searchSceneList) {
                                SearchFriendInfo infosearch = new SearchFriendInfo();
                                infosearch.setId(info.getId());
                                infosearch.setMemberName(info.getName());
                                infosearch.setCreateTime(info.getCreateTime());
                                infosearch.setMemberHeadImgUrl(info.getHeadImgUrl());
                                infosearchlist.add(infosearch);
                            }
                            expandableListView.setVisibility(View.GONE);
                            adapter = new SearchFriendListAdapter(MyStudentDetailActvitiy.this, infosearchlist);
                            SelectListView.setAdapter(adapter);
                        }
                        LoadDialog.dismiss(mContext);
                    }
                } else {
                    expandableListView.setVisibility(View.VISIBLE);
                    SelectListView.setVisibility(View.GONE);
                    expandableAdapter = new MyStudentExpandableListViewAdapter(mainTypeArrayList, childlistInfos, MyStudentDetailActvitiy.this, expandableListView);
                    expandableListView.setAdapter(expandableAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Hides the soft keyboard, but only when the input method is active and a focused view with a
     * window token exists; otherwise it does nothing.
     */
    private void hintKbTwo() {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void initView() {
        expandableListView = (ExpandableListView) findViewById(R.id.MainGroupExpandableListView);
        mNoDataView = findViewById(R.id.mNoDataView);
        // Replaces the default group arrow with the selector_expandable drawable.
        expandableListView.setGroupIndicator(this.getResources().getDrawable(R.drawable.selector_expandable));
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only the student-group code is handled here; every other request code is passed to the
        // superclass.
        switch (requestCode) {
            case Select_My_All_student:
                return action.GetAllStudentGroupList(Token);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

        if (requestCode == Select_My_All_student) {
            MyStudentGroupResponse responseStudent = (MyStudentGroupResponse) result;
            // Success needs a non-null response with an empty message and an empty code. A
            // non-empty code is shown as a toast, while a null response or a non-empty message
            // sends the user to LoginActivity and finishes this screen.
            if (responseStudent != null && responseStudent.getMessage().equals("")) {
                if (responseStudent.getCode().equals("")) {
                    // Each group is appended to mainTypeArrayList, and its students go into a new
                    // per-group list and also the flat list. For example, group A with 2 students
                    // and group B with 3 give 2 groups, childlistInfos sizes [2, 3], and 5 entries
                    // in childInfoslist.
                    for (MyStudentGroupMemberInfo info : responseStudent.getData()) {
                        mainTypeArrayList.add(info);
                        List<MyStudentMemberInfo> childInfoList = new ArrayList<>();
                        for (MyStudentMemberInfo memberInfo : info.getStudentList()) {
                            childInfoList.add(memberInfo);
                            childInfoslist.add(memberInfo);

                        }
                        childlistInfos.add(childInfoList);
                    }
                    //儲存數據到本地sharedPreferences
                    try {
                        try {
                            // The cache is rewritten whenever a successful load differs from what
                            // is stored, so the offline view follows the latest list.
                            String base64 = SharedPreferencesListSave.SceneList2StringMyAllStudentList(childlistInfos);
                            if (!mySharedPreferences.getString("childmyallstudentInfos", "").equals(base64)) {
                                edit.putString("childmyallstudentInfos", base64);
                                edit.commit();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The group list is cached under its own key; onFailure reads both
                            // keys back and uses them together.
                            String base64 = SharedPreferencesListSave.SceneList2String(mainTypeArrayList);
                            if (!mySharedPreferences.getString("mainmyallstudentArrayList", "").equals(base64)) {

                                edit.putString("mainmyallstudentArrayList", base64);
                                edit.commit();

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {

                    }
                    // A new adapter is built over the filled lists, then showWhat picks between
                    // the list and the no-data view.
                    expandableAdapter = new MyStudentExpandableListViewAdapter(mainTypeArrayList, childlistInfos, MyStudentDetailActvitiy.this, expandableListView);
                    expandableListView.setAdapter(expandableAdapter);
                    expandableAdapter.refresh();
                    showWhat();
                } else {
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, responseStudent.getCode());
                }
            } else {
                NToast.shortToast(mContext, R.string.strloginerror);
                startActivity(new Intent(MyStudentDetailActvitiy.this, LoginActivity.class));
                finish();
            }

        }
        // The superclass handler runs after this code for every request code.
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // This state sends the user to LoginActivity and finishes the screen. The cache fallback
        // below still runs.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(MyStudentDetailActvitiy.this, LoginActivity.class));
            finish();
        }
        // The loading dialog is dismissed here only when there is no network connection.
        if (!cn.rongcloud.schooltree.unit.CommonUtils.isNetworkConnected(mContext)) {
            LoadDialog.dismiss(mContext);
        }
        //显示本地数据
        try {
            //获取数据
            List<MyStudentGroupMemberInfo> mainGroupflist = (List<MyStudentGroupMemberInfo>) SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("mainmyallstudentArrayList", ""));
            List<List<MyStudentMemberInfo>> ChildGroupList = SharedPreferencesListSave.String2SceneListMyAllStudentList(mySharedPreferences.getString("childmyallstudentInfos", ""));
            //加载适配器
            if (mainGroupflist.size() > 0 && ChildGroupList.size() > 0) {
                expandableAdapter = new MyStudentExpandableListViewAdapter(mainGroupflist, ChildGroupList, MyStudentDetailActvitiy.this, expandableListView);
                expandableListView.setAdapter(expandableAdapter);
                mNoDataView.setVisibility(View.GONE);
                mainTypeArrayList = mainGroupflist;
                childlistInfos = ChildGroupList;
            }
        } catch (Exception e) {

        }

        super.onFailure(requestCode, state, result);
    }

    private void InitGroup() {
        // Records the expanded group's index in CurrGroupId.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int dex) {
                CurrGroupId = dex;
            }
        });
        //choose
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupID, int childID, long l) {
                // Tapped positions are stored in fields before the student id is looked up.
                CurrGroupId = groupID;
                CurrGroupItemId = childID;
                Intent intent = new Intent(MyStudentDetailActvitiy.this, SelectMemberDetailActivity.class);
                // Group and child positions are resolved against mainTypeArrayList, so they match
                // what was tapped only when the adapter was built from that same list. onFailure
                // points it at the cached lists when it shows them.
                intent.putExtra("memberid", (Serializable) mainTypeArrayList.get(CurrGroupId).getStudentList().get(CurrGroupItemId).getId());
                // An empty department name is sent to the detail screen.
                intent.putExtra("DepartName", "");
                startActivity(intent);
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
        //GroupClickListener
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Expansion is toggled by hand. Returning true consumes the click so the list's
                // own toggle does not also run and undo it.
                if (expandableListView.isGroupExpanded(i)) {
                    expandableListView.collapseGroup(i);
                } else {
                    expandableListView.expandGroup(i);
                }
                return true;
            }
        });
    }

    private void showWhat() {
        // An empty group list shows the no-data view. Otherwise the list is shown and the
        // adapter's closeAllParent is called.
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

        // The keyboard is hidden before the superclass tears the activity down.
        hintKbTwo();
        super.onDestroy();
    }
}
