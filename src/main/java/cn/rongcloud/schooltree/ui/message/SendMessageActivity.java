/*
 * Lets the user pick message recipients from class member lists fetched from the server, and shows
 * the chosen names. onCreate reads the saved token and the receiver type from the intent, then
 * issues request code 88. doInBackground fetches the class list, and onSuccess either sends the
 * user to login or fills groupArray and childArray and calls initData. initData builds parallel
 * check-state lists and a per-group counter, then wires the group checkbox, child clicks and a
 * select-all box. All three update the same groupCheckBox, childCheckBox, countArr and names
 * state, which must stay in step, and each change ends with a list refresh and showReceiver.
 */
package cn.rongcloud.schooltree.ui.message;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.DataMessageMemberInfo;
import cn.rongcloud.schooltree.server.response.GetMyStudyClassListResponse;
import cn.rongcloud.schooltree.server.response.MyStudyClassMemberDataListInfo;
import cn.rongcloud.schooltree.server.response.StudyClassOrMemberInfo;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.widget.LoadDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
选择好友发送消息的界面
 */
public class SendMessageActivity extends PublicBaseActivity {
    private ExpandableListView expandableListView;
    /**
     * Request code that ties the fetch in doInBackground to its branch in onSuccess.
     */
    final int Select_My_All_Friens = 88;
    private CheckBox cb_all;
    private SharedPreferences sp;
    String Token;
    public List<String> groupArray;//组
    /**
     * One list of member names per group, indexed by the same group position as groupArray,
     * countArr and the two check-state lists.
     */
    public List<List<String>> childArray;

    /**
     * One map per group holding GROUP_CB; true only while every child of that group is checked.
     */
    public List<Map<String, Boolean>> groupCheckBox;// 组对应的cb改变list
    public List<List<Map<String, Boolean>>> childCheckBox;// 组里的好友改变list
    public static final String GROUP_CB = "group_cb";
    public static final String CHILD_CB = "child_cb";
    /**
     * Selected names, each kept once even when the same name is checked in several groups;
     * showReceiver displays them.
     */
    public ArrayList<String> names;
    private TextView tv_names;
    /**
     * Number of checked children per group, shown as "(checked/total)" in the group row; initData
     * sizes it from groupArray.
     */
    public int[] countArr;
    String checktype;//推送消息接收人的类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_send_message_type);
        initView();
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // Falls back to an empty string when no token has been saved.
        Token = sp.getString("token", "");
        checktype=getIntent().getStringExtra("checktype");
        request(Select_My_All_Friens, true);
    }

    //初始化控件视图
    private void initView() {
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        tv_names = (TextView) findViewById(R.id.tv_names);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case Select_My_All_Friens:
                // Sends the token and receiver type; onSuccess casts the result to
                // GetMyStudyClassListResponse.
                return action.GetMyStudyClassList(Token,checktype);
        }
        // Other request codes fall through to the base class.
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == Select_My_All_Friens) {
            final GetMyStudyClassListResponse response = (GetMyStudyClassListResponse) result;
            if (response == null) {//未登录
                NToast.shortToast(mContext, R.string.strloginerror);
                startActivity(new Intent(SendMessageActivity.this, LoginActivity.class));
                finish();
            } else if (response.getCode().equals("401")){//token无效
                NToast.shortToast(mContext, R.string.strloginerror1);
                startActivity(new Intent(SendMessageActivity.this, LoginActivity.class));
                finish();
            } else {
                // Fresh lists on each successful reply, so a repeated response replaces the data
                // rather than appending to it.
                childArray = new ArrayList<>();
                groupArray = new ArrayList<>();

                // An empty code marks success; any other code shows the server message instead of
                // building the list.
                if (response.getCode().equals("")) {
                    List<StudyClassOrMemberInfo> mStudyClassOrMemberList = response.getMainDatalist();
                    for (StudyClassOrMemberInfo studyClassOrMemberInfo : mStudyClassOrMemberList) {
                        groupArray.add(studyClassOrMemberInfo.getName());
                    }



                    List<MyStudyClassMemberDataListInfo> myMemberList1 = response.getDataList();

                    // Each entry can add up to three child lists, one for each non-null role list
                    // in the order teachers, parents, students, so one entry is not tied to one
                    // group.
                    for (MyStudyClassMemberDataListInfo myStudyClassMemberDataListInfo : myMemberList1) {
                        if (myStudyClassMemberDataListInfo.getTeachers() != null) {//老师
                            List<String> names = new ArrayList<>();
                            List<DataMessageMemberInfo> studentList1 = myStudyClassMemberDataListInfo.getTeachers();
                            for (DataMessageMemberInfo dataMessageMemberInfo : studentList1) {
                                names.add(dataMessageMemberInfo.getName());
                            }
                            childArray.add(names);
                        }
                        if (myStudyClassMemberDataListInfo.getStudentParents() != null) {//家长
                            List<String> names = new ArrayList<>();
                            List<DataMessageMemberInfo> studentList2 = myStudyClassMemberDataListInfo.getStudentParents();
                            for (DataMessageMemberInfo dataMessageMemberInfo : studentList2) {
                                names.add(dataMessageMemberInfo.getName());
                            }
                            childArray.add(names);
                        }
                        if (myStudyClassMemberDataListInfo.getStudents() != null) {//学生
                            List<String> names = new ArrayList<>();
                            List<DataMessageMemberInfo> studentList3 = myStudyClassMemberDataListInfo.getStudents();
                            for (DataMessageMemberInfo dataMessageMemberInfo : studentList3) {
                                names.add(dataMessageMemberInfo.getName());
                            }
                            childArray.add(names);
                        }
                    }
                    initData();
                }else {
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext,response.getMessage());
                }


            }
            // Dismisses the loading dialog on every outcome, including the login redirects.
            LoadDialog.dismiss(mContext);
        }
    }


    //初始化listview数据
    private void initData() {
        names = new ArrayList<String>();
        countArr = new int[groupArray.size()];

        //初始化数据
        groupCheckBox = new ArrayList<>();
        childCheckBox = new ArrayList<>();
        //填充数据
        for (List<String> childs : childArray) {
            Map<String, Boolean> item_map = new HashMap<>();
            item_map.put(GROUP_CB, false);
            groupCheckBox.add(item_map);

            List<Map<String, Boolean>> list1 = new ArrayList<>();
            for (int i = 0, size = childs.size(); i < size; i++) {
                Map<String, Boolean> item_child_map = new HashMap<>();
                item_child_map.put(CHILD_CB, false);
                list1.add(item_child_map);
            }
            childCheckBox.add(list1);
        }

        // Group rows come from groupArray and child rows from childArray; both convert methods
        // read their check state from the lists built above.
        final MyExpListAdapter adapter = new MyExpListAdapter<String, String>(SendMessageActivity.this,
                R.layout.group_item, R.layout.child_item,
                groupArray, childArray) {
            @Override
            public void convertGroup(ViewHolder holder, String group, final int groupPosition, boolean isExpanded) {
                TextView groupName = holder.findViewById(R.id.groupText);
                final CheckBox cb = holder.findViewById(R.id.groupCheckBox);
                final TextView tv_count = holder.findViewById(R.id.tv_count);
                groupName.setText(group);
                cb.setChecked(groupCheckBox.get(groupPosition).get(GROUP_CB));//获得父项的选择状态
                // For example, a group of 5 with 2 checked shows "(2/5)".
                tv_count.setText("(" + countArr[groupPosition] + "/" + childArray.get(groupPosition).size() + ")");
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Boolean checked = cb.isChecked();
                        groupCheckBox.get(groupPosition).put(GROUP_CB, checked);
                        // Children are set before the name cleanup below, so isNameChecked no
                        // longer sees this group's entries and keeps only names still checked in
                        // other groups.
                        changChildStates(groupPosition, checked);
                        //重新绘制列表
                        notifyDataSetChanged();
                        if (!checked) {
                            cb_all.setChecked(false);
                            countArr[groupPosition] = 0;
                            tv_count.setText("(" + 0 + "/" + childArray.get(groupPosition).size() + ")");
                            for (String s : childArray.get(groupPosition)) {
                                if (!isNameChecked(s)) {
                                    names.remove(s);
                                }
                            }
                            // Unchecking collapses the group; checking expands it.
                            expandableListView.collapseGroup(groupPosition);
                        } else {
                            for (String s : childArray.get(groupPosition)) {
                                // The contains test keeps names free of duplicates when a member
                                // already came in through another group.
                                if (!names.contains(s)) {
                                    names.add(s);
                                }
                            }
                            expandableListView.expandGroup(groupPosition);
                            countArr[groupPosition] = childArray.get(groupPosition).size();
                            tv_count.setText("(" + countArr[groupPosition] + "/" + countArr[groupPosition] + ")");
                            int count = 0;
                            // Select-all turns on only when every group is checked; with 3 groups,
                            // checking the last one makes count 3 and ticks cb_all.
                            for (int j = 0; j < groupCheckBox.size(); j++) {
                                if (groupCheckBox.get(j).get(GROUP_CB)) {
                                    count++;
                                }
                            }
                            if (count == groupCheckBox.size()) {
                                cb_all.setChecked(true);
                            }
                        }
                        showReceiver();
                    }
                });
            }

            @Override
            public void convertChild(ViewHolder holder, String child, final int groupPosition, final int childPosition, boolean isLastChild) {
                TextView childName = holder.findViewById(R.id.childText);
                CheckBox cb = holder.findViewById(R.id.childCheckBox);
                childName.setText(child);
                // Box state comes from childCheckBox, not the reused row view, so each row shows
                // the right state after scrolling.
                cb.setChecked(childCheckBox.get(groupPosition).get(childPosition).get(CHILD_CB));
            }
        };
        expandableListView.setAdapter(adapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CheckBox cb = v.findViewById(R.id.childCheckBox);
                // Toggles the visible box at once; the stored flag read next still holds the state
                // before the click and picks the branch.
                cb.toggle();
                if (childCheckBox.get(groupPosition).get(childPosition).get(CHILD_CB)) {
                    String member = childArray.get(groupPosition).get(childPosition);
                    // The flag is cleared before isNameChecked, so this entry no longer counts as
                    // a checked occurrence of the name.
                    childCheckBox.get(groupPosition).get(childPosition).put(CHILD_CB, false);
                    if (!isNameChecked(member)) {
                        names.remove(member);
                    }
                    countArr[groupPosition]--;
                    cb_all.setChecked(false);
                    // A fully checked group loses its group mark when one child is unchecked,
                    // while its other children are set true so they stay checked.
                    if (groupCheckBox.get(groupPosition).get(GROUP_CB)) {
                        groupCheckBox.get(groupPosition).put(GROUP_CB, false);
                        for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                            if (childPosition != i) {
                                childCheckBox.get(groupPosition).get(i).put(CHILD_CB, true);
                            }
                        }
                    }
                } else {
                    String member = childArray.get(groupPosition).get(childPosition);
                    if (!names.contains(member)) {
                        names.add(member);
                    }
                    // Keeps countArr equal to the number of true child flags in this group.
                    countArr[groupPosition]++;
                    childCheckBox.get(groupPosition).get(childPosition).put(CHILD_CB, true);
                    int count = 0;
                    // Counts checked children; a group of 3 with 2 already checked reaches 3 here
                    // and gets its group mark.
                    for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                        if (childCheckBox.get(groupPosition).get(i).get(CHILD_CB)) {
                            count++;
                        }
                    }
                    if (count == childCheckBox.get(groupPosition).size()) {
                        groupCheckBox.get(groupPosition).put(GROUP_CB, true);
                    }
                    count = 0;
                    // Then the same all-or-nothing test one level up, for cb_all.
                    for (int i = 0; i < groupArray.size(); i++) {
                        if (groupCheckBox.get(i).get(GROUP_CB)) {
                            count++;
                        }
                    }
                    if (count == groupCheckBox.size()) {
                        cb_all.setChecked(true);
                    }

                }
                adapter.notifyDataSetChanged();
                showReceiver();
                // Returning false reports the click as not handled.
                return false;
            }
        });
        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = cb_all.isChecked();
                if (checked) {
                    // Select-all sets every count to its group size and every group and child flag
                    // true, then adds each name not yet listed.
                    for (int i = 0; i < groupCheckBox.size(); i++) {
                        countArr[i] = childArray.get(i).size();
                        groupCheckBox.get(i).put(GROUP_CB, true);
                        changChildStates(i, true);
                    }
                    for (List<String> arr : childArray)
                        for (String item : arr) {
                            if (!names.contains(item)) {
                                names.add(item);
                            }
                        }
                } else {
                    for (int i = 0; i < groupCheckBox.size(); i++) {
                        countArr[i] = 0;
                        groupCheckBox.get(i).put(GROUP_CB, false);
                        changChildStates(i, false);
                    }
                    // Unchecking select-all empties names outright, since no child stays checked.
                    names.clear();
                }
                adapter.notifyDataSetChanged();
                showReceiver();
            }
        });

    }

    //显示接收者
    private void showReceiver() {
        // Joins names with a space after each, so ["A", "B"] shows "A B ".
        StringBuilder stringBuilder = new StringBuilder();
        for (String string : names) {
            stringBuilder.append(string).append(" ");
        }
        tv_names.setText(stringBuilder.toString());
    }

    /**
     * Sets every child flag of one group to the same value; counts, names and the refresh are left
     * to the caller.
     */
    private void changChildStates(int groupPosition, Boolean checked) {
        for (int childPosition = 0; childPosition < childCheckBox.get(groupPosition).size(); childPosition++) {
            childCheckBox.get(groupPosition).get(childPosition).put(CHILD_CB, checked);
        }
    }

    /**
     * Scans all groups for a checked entry with this name. A name listed in groups 0 and 2 and
     * checked in both stays in names after group 0 is unchecked.
     */
    private boolean isNameChecked(String name) {
        for (int g = 0; g < childArray.size(); g++) {
            for (int c = 0; c < childArray.get(g).size(); c++) {
                if (childArray.get(g).get(c).equals(name) && childCheckBox.get(g).get(c).get(CHILD_CB)) {
                    return true;
                }
            }
        }
        return false;
    }
}
