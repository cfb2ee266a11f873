/*
 * Lets the user pick message recipients from classes and their member lists, then hands the picks
 * back to the calling screen as an activity result. On create it reads the caller's earlier
 * selection from the intent and loads the class list in the background. On success it builds
 * parallel group and child lists plus checkbox state maps, which an expandable list adapter draws.
 * The group, child and select-all handlers all edit the same shared state (the checkbox maps,
 * countArr, names, allplushidlist, classlist and childlist) and then call showReceiver to refresh
 * the summary text. Submit or back finishes the screen with result code 130 or 110 and the lists
 * as extras.
 */
package cn.rongcloud.schooltree.ui.message;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SendTypeMessageActivity extends PublicBaseActivity {

    /**
     * Request code passed to request() and matched in doInBackground and onSuccess; any other code
     * falls through to the base class.
     */
    final int Select_My_All_Friens = 88;

    /**
     * Read from the launching intent and sent with the token to GetMyStudyClassList.
     */
    String checktype;
    private SharedPreferences sp;
    /**
     * Read from the "config" preferences in onCreate and passed to the background request.
     */
    String Token;

    private ExpandableListView expandableListView;//扩展列表
    private CheckBox cb_all;//全选框
    private TextView tv_names;//选中的名字

    public static final String GROUP_CB = "group_cb";//组复选框的key
    public static final String CHILD_CB = "child_cb";//子复选框的key

    public List<List<Map<String,Boolean>>> childCheckBox;//每个组中子项的复选框状态
    public List<Map<String,Boolean>> groupCheckBox;//组复选框的状态
    public int[] countArr;//每个组被选中子项的个数
    public ArrayList<String> names;//被选中子项的名字

    public List<StudyClassOrMemberInfo> groupArray;//组元素数据列表
    public List<List<DataMessageMemberInfo>> childArray;//子元素数据列表
    private List<String> allplushidlist=new ArrayList<>();//接收人id列表
    private List<CheckClassType> classlist=new ArrayList<>();//班级id列表
    private List<CheckClassType> childlist=new ArrayList<>();//选中的成员列表
    private int sendcount=0;//发送人数统计
    /**
     * The count the caller passed in; the back button returns it unchanged and uses zero to choose
     * between the two result codes.
     */
    int strtxtsendcount;//发送人数统计

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // For state -999 a toast is shown, the login screen is opened and this screen finishes;
        // the base handler still runs afterwards for every state.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        super.onFailure(requestCode, state, result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_send_message_type);
        setTitle("接收人");

        // All three lists come from the caller and are edited in place by the handlers below
        // without null checks, so the caller must supply them.
        childlist= (List<CheckClassType>) getIntent().getSerializableExtra("childlist");//选中的成员列表
        classlist= (List<CheckClassType>) getIntent().getSerializableExtra("classlist");//班级id列表
        allplushidlist= getIntent().getStringArrayListExtra("allplushidlist");
        strtxtsendcount=getIntent().getIntExtra("sendcount",0);
        TextView btnSubimtWork=(TextView)findViewById(R.id.AddSubimtHomeWork);
        btnSubimtWork.setVisibility(View.VISIBLE);
        initView();

        sp = getSharedPreferences("config", MODE_PRIVATE);
        Token = sp.getString("token", "");
        // The loading dialog stays up until onSuccess dismisses it.
        LoadDialog.show(mContext);

        checktype = getIntent().getStringExtra("checktype");
        // The lists and state maps stay null until the response arrives and initData runs; the
        // null check on names in the submit handler covers a tap before then.
        request(Select_My_All_Friens, true);
        btnSubimtWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recipient count sent back is the number of distinct selected names.
                if(names!=null && names.size()>0){
                    Intent intent =new Intent(SendTypeMessageActivity.this,AddSchoolMessageActvity.class);
                    intent.putExtra("childlist", (Serializable) childlist);
                    intent.putExtra("classlist", (Serializable) classlist);
                    intent.putStringArrayListExtra("allplushidlist",(ArrayList<String>) allplushidlist);
                    intent.putExtra("sendcount",names.size());

                    // The back button also returns 130 when the caller had a prior count, so both
                    // paths hand the lists back in the same shape.
                    setResult(130,intent);
                    finish();
                }
                else{
                    NToast.shortToast(mContext, "请至少选择一项发送人");
                }
            }
        });
        ImageView ImgBack=(ImageView)findViewById(R.id.btn_left);
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no prior count the screen returns 110 and no extras. Otherwise it returns
                // the current lists with the count the caller originally sent, not names.size().
                if(strtxtsendcount==0)
                {
                    Intent intent =new Intent(SendTypeMessageActivity.this,AddSchoolMessageActvity.class);
                    setResult(110,intent);
                    finish();
                }else{
                    Intent intent =new Intent(SendTypeMessageActivity.this,AddSchoolMessageActvity.class);
                    intent.putExtra("childlist", (Serializable) childlist);
                    intent.putExtra("classlist", (Serializable) classlist);
                    intent.putStringArrayListExtra("allplushidlist",(ArrayList<String>) allplushidlist);
                    intent.putExtra("sendcount",strtxtsendcount);
                    setResult(130,intent);
                    finish();
                }
            }
        });

    }

    /**
     * 初始化控件
     */
    private void initView() {
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        tv_names = (TextView) findViewById(R.id.tv_names);
    }

    /*******************************************************接口方法******************************************************/
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case Select_My_All_Friens:
                return action.GetMyStudyClassList(Token, checktype);

        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == Select_My_All_Friens) {

            GetMyStudyClassListResponse response = (GetMyStudyClassListResponse) result;

            if (response == null) {
                NToast.shortToast(mContext, R.string.strloginerror);
            } else {
                // Only a response whose message and code are both empty is turned into lists. A
                // non-empty message shows a generic error, and a non-empty code is shown to the
                // user.
                if (response.getMessage().equals("")) {

                    childArray = new ArrayList<>();
                    groupArray = new ArrayList<>();

                    if (response.getCode().equals("")) {
                        // Each main-data entry becomes one group. The adapter, countArr and the
                        // click handlers index groups and child lists by the same position, so the
                        // response must give one main-data entry per child list built below.
                        for (StudyClassOrMemberInfo listInfo: response.getMainDatalist()) {
                            groupArray.add(listInfo);
                        }

                        // Each data-list entry adds up to three child lists, one per non-null
                        // category (teachers, student parents, students) in that order; a null
                        // category adds none.
                        for (MyStudyClassMemberDataListInfo dateList: response.getDataList()) {

                            if (dateList.getTeachers() != null) {
                                List<DataMessageMemberInfo> list = new ArrayList<>();
                                for (DataMessageMemberInfo dateInfo: dateList.getTeachers()) {
                                    list.add(dateInfo);
                                }
                                childArray.add(list);
                            }
                            if (dateList.getStudentParents() != null) {
                                List<DataMessageMemberInfo> list = new ArrayList<>();
                                for (DataMessageMemberInfo dateInfo: dateList.getStudentParents()) {
                                    list.add(dateInfo);
                                }
                                childArray.add(list);
                            }
                            if (dateList.getStudents() != null) {
                                List<DataMessageMemberInfo> list = new ArrayList<>();
                                for (DataMessageMemberInfo dateInfo: dateList.getStudents()) {
                                    list.add(dateInfo);
                                }
                                childArray.add(list);
                            }
                        }
                        // The adapter is built only after both lists are filled.
                        initData();
                    } else {
                        LoadDialog.dismiss(mContext);
                        // The message is known to be empty here, so the code is shown.
                        NToast.shortToast(mContext, response.getCode());
                    }
                } else {
                    NToast.shortToast(mContext, R.string.strloginerror1);
                }
            }
            LoadDialog.dismiss(mContext);
        }
    }

    private void initData() {
        names = new ArrayList<>();
        // countArr is sized by groupArray, while the checkbox maps below get one entry per child
        // list.
        countArr = new int[groupArray.size()];
        groupCheckBox = new ArrayList<>();
        childCheckBox = new ArrayList<>();

        // Every group and child box starts unchecked.
        for (List<DataMessageMemberInfo> child : childArray) {
            //初始化组复选框的状态
            Map<String,Boolean> groupMap = new HashMap<>();
            groupMap.put(GROUP_CB,false);
            groupCheckBox.add(groupMap);

            //初始化每个组子复选框的状态
            List<Map<String,Boolean>> childMaps = new ArrayList<>();
            for (int j = 0; j < child.size(); j++) {
                Map<String,Boolean> childMap = new HashMap<>();
                childMap.put(CHILD_CB,false);
                childMaps.add(childMap);
            }
            childCheckBox.add(childMaps);
        }

        // The adapter reads rows from groupArray and childArray and takes checkbox state from the
        // maps, so the handlers change the maps and then call notifyDataSetChanged to redraw.
        final MyExpListAdapter adapter = new MyExpListAdapter<StudyClassOrMemberInfo,DataMessageMemberInfo>(
                this, R.layout.group_item, R.layout.child_item, groupArray, childArray) {
            @Override
            public void convertGroup(ViewHolder holder, final StudyClassOrMemberInfo  groupInfo, final int groupPosition, boolean isExpand) {

                TextView tv_group = (TextView) holder.findViewById(R.id.groupText);
                final CheckBox cb_group = (CheckBox) holder.findViewById(R.id.groupCheckBox);
                final TextView tv_count = (TextView) holder.findViewById(R.id.tv_count);

                tv_group.setText(groupInfo.getName());
                // Rows are recycled, so the checked state and the listener are both set on every
                // bind from the maps rather than kept on the view.
                cb_group.setChecked(groupCheckBox.get(groupPosition).get(GROUP_CB));
                // Shows selected over total, e.g. "(2/5)" when two of five members are picked.
                tv_count.setText("(" + countArr[groupPosition] + "/" + childArray.get(groupPosition).size() + ")");
                cb_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //获取本组的复选框状态
                        Boolean bool = cb_group.isChecked();

                        //设置组CheckBox的选中状态
                        groupCheckBox.get(groupPosition).put(GROUP_CB,bool);
                        //设置childCheckBox的选中状态
                        changChildStates(groupPosition,bool);
                        notifyDataSetChanged();
                        // isChecked already holds the new state after the click, so false means
                        // the group was just unchecked.
                        if(bool==false){
                            //移除本组对应的班级
                            Iterator<CheckClassType> clsIterator = classlist.iterator();
                            while (clsIterator.hasNext()) {
                                CheckClassType cls = clsIterator.next();
                                // Class entries match on both id and check type, so the same class
                                // id under another type is kept.
                                if (cls.getClassId().equals(groupInfo.getId()) && cls.getTypeId() == groupInfo.getCheckType()){
                                    clsIterator.remove();
                                }
                            }
                            cb_all.setChecked(false);
                            // The count text is written directly as well as stored in countArr, so
                            // this visible row updates at once.
                            countArr[groupPosition] = 0;
                            tv_count.setText("(" + 0 + "/" + childArray.get(groupPosition).size() + ")");
                            // Every member of the group is dropped from names, allplushidlist and
                            // childlist. A member's childlist entry is found by its id, which
                            // member entries hold in CheckClassType's class-id slot.
                            for (DataMessageMemberInfo chinfo:childArray.get(groupPosition)
                                    ) {
                                names.remove(chinfo.getName());
                                allplushidlist.remove(chinfo.getId());
                                Iterator<CheckClassType> childIterator = childlist.iterator();
                                while (childIterator.hasNext()) {
                                    if (childIterator.next().getClassId().equals(chinfo.getId())) {
                                        childIterator.remove();
                                    }
                                }
                            }

                            expandableListView.collapseGroup(groupPosition);
                        }

                        else{
                            // Checking a group adds it as one class entry flagged true. Its
                            // members go into names and allplushidlist, skipping any whose name is
                            // already present.
                            classlist.add(new CheckClassType(groupInfo.getId(),groupInfo.getCheckType(),groupInfo.getName(),true));
                            for (DataMessageMemberInfo chinfo:childArray.get(groupPosition)
                                    ) {
                                if(!names.contains(chinfo.getName()))
                                {
                                    allplushidlist.add(chinfo.getId());
                                    names.add(chinfo.getName());
                                }

                            }
                            expandableListView.expandGroup(groupPosition);

                            countArr[groupPosition] = childArray.get(groupPosition).size();
                            tv_count.setText("(" + countArr[groupPosition] + "/" + countArr[groupPosition] + ")");
                                    int count = 0;
                                    // Select-all is ticked only once every group is fully checked;
                                    // it is not unticked here because this branch only adds.
                                    for (int m = 0; m < groupCheckBox.size(); m++) {
                                        if (groupCheckBox.get(m).get(GROUP_CB)) {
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
            public void convertChild(ViewHolder holder, final DataMessageMemberInfo childInfo, final int groupPosition, final int childPosition, boolean isLastChild) {
                TextView tv_child = (TextView) holder.findViewById(R.id.childText);
                CheckBox cb_child = (CheckBox) holder.findViewById(R.id.childCheckBox);
                tv_child.setText(childInfo.getName());
                // Child clicks are handled by the list's OnChildClickListener, not by this box, so
                // binding only copies the stored state.
                cb_child.setChecked(childCheckBox.get(groupPosition).get(childPosition).get(CHILD_CB));
            }
        };
        expandableListView.setAdapter(adapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {

                //改变组中被选中子项的数值
                CheckBox cb_child = (CheckBox) view.findViewById(R.id.childCheckBox);

                // Toggling the view gives instant feedback; the branch below is chosen from the
                // stored state before this click, not from the view.
                cb_child.toggle();

                // A stored true means this click unselects the member.
                if (childCheckBox.get(groupPosition).get(childPosition).get(CHILD_CB)) {//选中状态被取消

                    DataMessageMemberInfo childInfo = childArray.get(groupPosition).get(childPosition);

                    names.remove(childInfo.getName());
                    allplushidlist.remove(childInfo.getId());

                    countArr[groupPosition]--;
                    cb_all.setChecked(false);

                    Iterator<CheckClassType> childIterator = childlist.iterator();
                    while (childIterator.hasNext()) {
                        if (childIterator.next().getClassId().equals(childInfo.getId())) {
                            childIterator.remove();
                        }
                    }

                    //设置子选中状态为false
                    childCheckBox.get(groupPosition).get(childPosition).put(CHILD_CB, false);

                    //设置组选中状态为false
                    if (groupCheckBox.get(groupPosition).get(GROUP_CB)) {
                        //设置组选中状态为false
                        groupCheckBox.get(groupPosition).put(GROUP_CB,false);
                        // If the whole group had been selected, the group entry is replaced by
                        // single-member entries. Example: with three members all picked through
                        // the group, unticking member 1 removes the class entry, sets members 0
                        // and 2 true, adds them to childlist flagged true, and the count drops
                        // from 3 to 2.
                        Iterator<CheckClassType> clsIterator = classlist.iterator();
                        while (clsIterator.hasNext()) {
                            CheckClassType cls = clsIterator.next();
                            if (cls.getClassId().equals(groupArray.get(groupPosition).getId()) && cls.getTypeId() == groupArray.get(groupPosition).getCheckType()) {
                                clsIterator.remove();
                            }
                        }

                        //设置该组的剩下的子项设置为选中状态
                        for (int j = 0; j < childCheckBox.get(groupPosition).size(); j++) {
                            if (childPosition != j) {
                                childCheckBox.get(groupPosition).get(j).put(CHILD_CB,true);
                                CheckClassType chid0 = new CheckClassType(childArray.get(groupPosition).get(j).getId(),childArray.get(groupPosition).get(j).getType(),childArray.get(groupPosition).get(j).getName(),true);
                                childlist.add(chid0);
                            }
                        }
                    }
                } else {//选中状态被选中

                    //向集合中添加被选中的名字
                    DataMessageMemberInfo childInfo = childArray.get(groupPosition).get(childPosition);


                    // names doubles as the membership check, so a member whose name is already
                    // listed is not re-added and gets no childlist entry. The new entry is flagged
                    // false, unlike the entries created when a full group is split.
                    if(!names.contains(childInfo.getName()))
                    {
                        names.add(childInfo.getName());

                        CheckClassType chid = new CheckClassType(childInfo.getId(),childInfo.getType(),childInfo.getName(),false);
                        childlist.add(chid);
                    }




                    // The count and the stored state still change even when the name was already
                    // listed.
                    countArr[groupPosition]++;
                    //设置子选中状态为true
                    childCheckBox.get(groupPosition).get(childPosition).put(CHILD_CB, true);

                    //记录组中选中的子项个数
                    int count = 0;
                    // Counts the checked children to decide whether the group is now full.
                    for (int j = 0; j < childCheckBox.get(groupPosition).size(); j++) {
                        if (childCheckBox.get(groupPosition).get(j).get(CHILD_CB)) {
                            count++;
                        }
                    }

                    //组CheckBox状态设置
                    if (count == childCheckBox.get(groupPosition).size()) {
                        groupCheckBox.get(groupPosition).put(GROUP_CB,true);
                    }

                    //记录全选中组的个数
                    int count1 = 0;
                    // Tallies fully checked groups; select-all is ticked when every group is full.
                    for (int j = 0; j < groupArray.size(); j++) {
                        if (groupCheckBox.get(j).get(GROUP_CB)) {
                            count1++;
                        }
                    }

                    //全选checkBox状态设置
                    if (count1 == groupCheckBox.size()) {
                        cb_all.setChecked(true);
                    }
                }

                //更新adapter
                adapter.notifyDataSetChanged();

                showReceiver();


                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        //添加全选监听
        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bool = cb_all.isChecked();
                // Selecting all puts every group in classlist (replacing the single members) and
                // every member's name and id in names and allplushidlist.
                if (bool) {//状态选中
                    // Clearing first drops single-member entries, so every group appears in
                    // classlist exactly once.
                    classlist.clear();
                    childlist.clear();
                    for (int i = 0; i < groupCheckBox.size(); i++) {
                        classlist.add(new CheckClassType(groupArray.get(i).getId(),groupArray.get(i).getCheckType(),groupArray.get(i).getName(),true));

                        //设置每个组里面所有条目全部为选中
                        countArr[i] = childArray.get(i).size();

                        //设置组选中
                        groupCheckBox.get(i).put(GROUP_CB,true);

                        //设置子项选中
                        changChildStates(i,true);
                    }

                    //设置收件人信息

                    for (List<DataMessageMemberInfo> list : childArray) {
                        // allplushidlist is not cleared first; the names check keeps an id from
                        // being added again for a name that is already selected.
                        for (DataMessageMemberInfo childInfo : list) {
                            if(!names.contains(childInfo.getName())){
                                names.add(childInfo.getName());
                                allplushidlist.add(childInfo.getId());
                            }
                        }
                    }
                } else {//状态未选中
                    //还原所有组和子项状态
                    for (int i = 0; i < groupCheckBox.size(); i++) {
                        // Unticking select-all resets every group and empties all four selection
                        // lists, including the lists the caller passed in.
                        countArr[i] = 0;
                        groupCheckBox.get(i).put(GROUP_CB,false);
                        changChildStates(i,false);
                    }
                    names.clear();//清除收件人
                    classlist.clear();//清除classid
                    childlist.clear();//清除选中的成员
                    allplushidlist.clear();//清除id
                }

                //更新adapter
                adapter.notifyDataSetChanged();
                showReceiver();
            }
        });

    }

    private void showReceiver(){
        StringBuilder builder = new StringBuilder();
        // Class names take priority: when any group is selected only class names are listed, and
        // single names appear only when classlist is empty.
        if (classlist.size() > 0) {
            for (CheckClassType classname: classlist) {
                builder.append(classname.getClassName());
                builder.append(" ");
            }
            tv_names.setText(builder.toString());
        } else {
            tv_names.setText("");
            if (names.size() > 0) {
                for (String name: names) {
                    builder.append(name);
                    builder.append(" ");
                }
                tv_names.setText(builder.toString());
            } else {
                tv_names.setText("没有选择任何发送人");
            }
        }
    }

    /**
     * 改变某个组里面的childCheckBox状态
     * @param groupPosition
     * @param b
     */
    private void changChildStates(int groupPosition,Boolean b){
        // Changes only the stored states; callers must call notifyDataSetChanged for the boxes to
        // redraw.
        for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
            childCheckBox.get(groupPosition).get(i).put(CHILD_CB,b);
        }
    }

}
