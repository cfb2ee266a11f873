/*
 * Shows the teacher departments and their members as an expandable list, fetched with the saved
 * token and cached in preferences so a failed request can fall back to the last saved copy.
 * onCreate finds the views, attaches the list listeners and issues request code 88. doInBackground
 * runs the department-and-member call, and onSuccess turns the result into per-department child
 * lists plus one flat member list, saves both as strings and shows them; onFailure reloads those
 * strings instead. A text watcher filters the flat list and switches between the grouped list and
 * a flat search list, while child clicks open a member detail screen.
 */
package cn.rongcloud.schooltree.ui.friend;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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
import cn.rongcloud.schooltree.server.response.AllTeacherDepartMemberInfo;
import cn.rongcloud.schooltree.server.response.AllTeacherDepartPersonneInfo;
import cn.rongcloud.schooltree.server.response.AllTeacherDepartmentsAndMemberResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.ExpandableListViewAdapter;
import cn.rongcloud.schooltree.ui.adapter.SearchFriendListAdapter;
import cn.rongcloud.schooltree.ui.searchview.SearchView;
import cn.rongcloud.schooltree.utils.CommonUtils;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.LoadDialog;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DepartmentDetailActvitiy extends PublicBaseActivity{

    private SearchView searchView;
    private SharedPreferences sp;

    /**
     * Rows for the flat search list, cleared and rebuilt on every non-empty query.
     */
    List<SearchFriendInfo> infosearchlist = new ArrayList<>();
    SearchFriendListAdapter adapter;
    String Token;

    /**
     * Request code that ties the request in onCreate to the matching branches of doInBackground
     * and onSuccess.
     */
    final int Select_My_All_Friens = 88;

    private ExpandableListViewAdapter expandableAdapter;
    /**
     * One inner list per department, kept in the same index order as mainTypeArrayList so the
     * adapter can pair each group with its children.
     */
    public List<List<AllTeacherDepartPersonneInfo>> childlistInfos = new ArrayList<List<AllTeacherDepartPersonneInfo>>();
    /**
     * Every member of every department in one flat list, searched by the text watcher; it is only
     * filled in onSuccess and never cleared.
     */
    List<AllTeacherDepartPersonneInfo> childInfoslist = new ArrayList<>();

    List<AllTeacherDepartMemberInfo> mainTypeArrayList = new ArrayList<>();

    /**
     * Positions recorded by the expand and child-click listeners; the child click reads them back
     * at once to pick the member.
     */
    int CurrGroupId = 0;
    int CurrGroupItemId = 0;

    private ExpandableListView expandableListView;

    private View mNoDataView;
    EditText mEtSearch;
    ListView SelectListView;

    /**
     * The "loaddatalist" preferences hold the cached department and member lists, written through
     * the shared editor below.
     */
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor edit;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_detail);
        setTitle("我的部门");
        // initView must run before InitGroup, because the listeners are attached to the
        // ExpandableListView that initView looks up.
        initView();
        InitGroup();
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // The token is read before the request because doInBackground sends it; an empty string is
        // used when none is saved.
        Token = sp.getString("token", "");

        mySharedPreferences = getSharedPreferences("loaddatalist", MODE_PRIVATE);
        // The editor is created before the request since onSuccess writes the cache through it.
        edit = mySharedPreferences.edit();

        request(Select_My_All_Friens, true);

        SelectListView = (ListView) findViewById(R.id.SelectListView);
        mEtSearch = (EditText) findViewById(R.id.search);

        //EditText监听器
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty text runs a search; clearing the box restores the grouped list.
                if (!mEtSearch.getText().toString().equals("")) {
                    LoadDialog.show(mContext);
                    infosearchlist.clear();
                    if (childInfoslist != null) {
                        SelectListView.setVisibility(View.VISIBLE);
                        List<AllTeacherDepartPersonneInfo> infolist;

                        // For example, with five members across all departments and two whose data
                        // matches the text, infolist holds two entries, giving two rows in the
                        // search list.
                        List<AllTeacherDepartPersonneInfo> infos = childInfoslist;
                        //根据输入的内容模糊搜索获取到的数据源
                        infolist = CommonUtils.Search(infos, mEtSearch.getText().toString());
                        // No match: the grouped list is shown again with a fresh adapter and a "no
                        // contacts found" toast is shown.
                        if (infolist.size() == 0) {
                            expandableListView.setVisibility(View.VISIBLE);
                            SelectListView.setVisibility(View.GONE);
                            expandableAdapter = new ExpandableListViewAdapter(mainTypeArrayList, childlistInfos, DepartmentDetailActvitiy.this, expandableListView);
                            expandableListView.setAdapter(expandableAdapter);
                            NToast.shortToast(mContext, "没有搜索到联系人");
                        } else {
                            for (AllTeacherDepartPersonneInfo info : infolist) {
                                SearchFriendInfo searchFriendInfo = new SearchFriendInfo();
                                searchFriendInfo.setId(info.getId());
                                searchFriendInfo.setMemberName(info.getName());
                                searchFriendInfo.setCreateTime(info.getCreateTime());
                                searchFriendInfo.setMemberHeadImgUrl(info.getIcon());
                                infosearchlist.add(searchFriendInfo);
                            }
                            // With matches, the grouped list is hidden and SelectListView, made
                            // visible above, shows the mapped rows.
                            expandableListView.setVisibility(View.GONE);
                            adapter = new SearchFriendListAdapter(DepartmentDetailActvitiy.this, infosearchlist);
                            SelectListView.setAdapter(adapter);
                        }
                        LoadDialog.dismiss(mContext);//关闭加载条
                    }
                } else {
                    // Cleared search: the flat list is hidden and the grouped list gets a new
                    // adapter over the current department data.
                    expandableListView.setVisibility(View.VISIBLE);
                    SelectListView.setVisibility(View.GONE);
                    expandableAdapter = new ExpandableListViewAdapter(mainTypeArrayList, childlistInfos, DepartmentDetailActvitiy.this, expandableListView);
                    expandableListView.setAdapter(expandableAdapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 隐藏输入法
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void initView() {
        expandableListView = (ExpandableListView) findViewById(R.id.MainGroupExpandableListView);

        mNoDataView = (View) findViewById(R.id.mNoDataView);

        // The selector drawable replaces the default expand/collapse arrow on each group.
        Drawable drawable = getResources().getDrawable(R.drawable.selector_expandable);
        expandableListView.setGroupIndicator(drawable);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only request code 88 is handled here; any other code falls through to the superclass.
        switch (requestCode) {
            case Select_My_All_Friens:
                return action.GetAllTeacherDepartmentsAndMember(Token);
        }
        return super.doInBackground(requestCode, id);
    }


    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == Select_My_All_Friens) {
            AllTeacherDepartmentsAndMemberResponse response = (AllTeacherDepartmentsAndMemberResponse) result;
            // A null response or a non-empty message is treated as a failed session: the user is
            // sent to the login screen and this screen closes.
            if (response == null || !response.getMessage().equals("")) {
                NToast.shortToast(this, R.string.strloginerror);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                // An empty code is the only success path; any other code is shown instead, as the
                // message is empty here.
                if (response.getCode().equals("")) {
                    List<AllTeacherDepartMemberInfo> infos = response.getData();
                    // For example, two departments with three and two members give
                    // mainTypeArrayList of size 2, childlistInfos [[3 members], [2 members]] and
                    // childInfoslist of 5 members.
                    for (AllTeacherDepartMemberInfo info : infos) {
                        mainTypeArrayList.add(info);

                        List<AllTeacherDepartPersonneInfo> childInfos = new ArrayList<>();
                        List<AllTeacherDepartPersonneInfo> infos2 = info.getPersonnelList();
                        for (AllTeacherDepartPersonneInfo info2 : infos2) {
                            childInfos.add(info2);
                            childInfoslist.add(info2);
                        }
                        // Each department's child list is added after its inner loop, so the index
                        // in childlistInfos matches the department's index in mainTypeArrayList.
                        childlistInfos.add(childInfos);
                    }

                    try {
                        try {
                            //ChildpersonInfo集合转换成String类型
                            String radiumListString = SharedPreferencesListSave.SceneList2StringDepartList(childlistInfos);
                            edit.putString("childdepartlistInfos", radiumListString);
                            //提交数据
                            edit.commit();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The department list is stored the same way under its own key on
                            // every successful load.
                            //部门集合转换成String类型
                            String mainTypeArrayListString = SharedPreferencesListSave.SceneList2String(mainTypeArrayList);
                            edit.putString("mainTypedepartArrayList", mainTypeArrayListString);
                            edit.commit();//提交数据
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                    }

                    // A new adapter is built over the filled lists, and showWhat then picks
                    // between the list and the no-data view.
                    expandableAdapter = new ExpandableListViewAdapter(mainTypeArrayList, childlistInfos, this, expandableListView);
                    expandableListView.setAdapter(expandableAdapter);
                    expandableAdapter.refresh();
                    /**
                     * 设置数据显示
                     */
                    showWhat();
                } else {
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, response.getCode());
                }
            }
            // Reached for every outcome of this request code, so the loading dialog is closed even
            // after the login redirect.
            LoadDialog.dismiss(mContext);
        }
        // The superclass still receives every result, including codes this screen does not handle.
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // State -999 sends the user to the login screen and finishes, but the cached-data fallback
        // below still runs.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        // The loading dialog is closed here only when there is no network connection.
        if (!cn.rongcloud.schooltree.unit.CommonUtils.isNetworkConnected(mContext)) {
            LoadDialog.dismiss(mContext);
        }
        try {
            // These locals shadow the fields; decoded cached data is copied into the fields used
            // by child clicks when it is shown.
            List<AllTeacherDepartMemberInfo> mainTypeArrayList;
            List<List<AllTeacherDepartPersonneInfo>> childlistInfos;
            // Any exception while reading or decoding either cached string is swallowed below,
            // leaving the screen unchanged.
            mainTypeArrayList = SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("mainTypedepartArrayList", ""));
            childlistInfos = SharedPreferencesListSave.String2SceneListDepartList(mySharedPreferences.getString("childdepartlistInfos", ""));
            // The cache is used only when both lists decode to non-empty results.
            if (mainTypeArrayList.size() > 0 && childlistInfos.size() > 0) {
                this.mainTypeArrayList.clear();
                this.mainTypeArrayList.addAll(mainTypeArrayList);
                this.childlistInfos.clear();
                this.childlistInfos.addAll(childlistInfos);
                // The adapter gets the decoded locals, which hold the same elements just copied
                // into the fields.
                expandableAdapter = new ExpandableListViewAdapter(mainTypeArrayList, childlistInfos, this, expandableListView);
                expandableListView.setAdapter(expandableAdapter);
                mNoDataView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        super.onFailure(requestCode, state, result);
    }

    // 初始化列表监听
    private void InitGroup() {
        // expandableListView 展开监听器
        expandableListView
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // 获取点击的第组
                        CurrGroupId = groupPosition;
                    }
                });
        // expandableListView 选中子item监听器
        expandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition,
                                                long id) {
                        // 获取点击的组以及组中子Item的位置
                        CurrGroupId = groupPosition;
                        CurrGroupItemId = childPosition;
                        // The member is looked up through the department's own personnel list, the
                        // same lists whose elements filled childlistInfos in onSuccess, so
                        // positions line up with the displayed children.
                        AllTeacherDepartPersonneInfo personneinfo = mainTypeArrayList.get(CurrGroupId).getPersonnelList().get(CurrGroupItemId);
                        Intent intent = new Intent(DepartmentDetailActvitiy.this, SelectMemberDetailActivity.class);
                        // The member id and department name are passed to
                        // SelectMemberDetailActivity as extras.
                        intent.putExtra("memberid", (Serializable) personneinfo.getId());
                        intent.putExtra("DepartName", mainTypeArrayList.get(CurrGroupId).getDepartmentName());
                        startActivity(intent);
                        // Returning false leaves the child click unconsumed by this listener.
                        return false;
                    }
                });
        expandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // The group is toggled here by hand; returning true consumes the click so
                        // the list's default toggle does not also run.
                        if (parent.isGroupExpanded(groupPosition)) {
                            parent.collapseGroup(groupPosition);
                        } else {
                            parent.expandGroup(groupPosition);
                        }
                        return true;
                    }
                });
    }


    /**
     * 根据数据源判断显示
     */
    private void showWhat() {
        // Only an empty, non-null department list shows the no-data view; any other case shows the
        // grouped list.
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
        // The soft keyboard is hidden before the activity is torn down by the superclass.
        hintKbTwo();
        super.onDestroy();
    }
}
