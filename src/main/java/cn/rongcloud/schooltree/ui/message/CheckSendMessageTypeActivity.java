/*
 * Lets the user pick message recipients from a two-level list in which each group is a class or
 * category entry and each child is a member. onCreate reads the saved token and the checktype
 * extra, then issues one request; doInBackground fetches the class list and onSuccess copies its
 * groups and member lists into mainTypeArrayList and childlistInfos, which the inner adapter uses
 * as its own data. Ticking a group or member box sets the matching flag on the model object,
 * updates the selection list stringList or stringList1, rewrites TxtShowSendMessageType from the
 * selected group names and calls notifyDataSetChanged. The view binders then redraw every box from
 * those flags, so the model objects, not the views, hold the selection.
 */
package cn.rongcloud.schooltree.ui.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import java.util.ArrayList;
import java.util.List;

public class CheckSendMessageTypeActivity extends PublicBaseActivity {

    String ClassId;
    /**
     * Shown instead of the list when no group came back; showWhat switches between the two.
     */
    private View mNoDataView;
    /**
     * Read from the "config" preferences under "token", empty when absent, and sent with the
     * class-list request.
     */
    String Token;
    TextView TxtShowSendMessageType;
    private ExpandableListView expandableListView;    //一级分类展示
    private CheckSendMessageExpandableListViewAdapter expandableAdapter;
    /**
     * The list at index i is the member list the adapter shows under group i; onSuccess appends to
     * it.
     */
    public List<List<DataMessageMemberInfo>> childlistInfos = new ArrayList<>();
    List<StudyClassOrMemberInfo> mainTypeArrayList = new ArrayList<>();//一级列表数据

    /**
     * Groups whose select-all box is ticked, in the order ticked and without duplicates; their
     * names make up the text in TxtShowSendMessageType.
     */
    List<StudyClassOrMemberInfo> stringList = new ArrayList<StudyClassOrMemberInfo>();//所有被选中的项目

    /**
     * Members ticked one by one; only the child listener adds to or removes from it, so ticking a
     * group's box does not put its members here.
     */
    List<DataMessageMemberInfo> stringList1 = new ArrayList<DataMessageMemberInfo>();//所有被选中的项目

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_send_message_type);
        setTitle("选择接收人");
        // initView must run before InitGroup, which attaches listeners to expandableListView, a
        // field that stays null until findViewById assigns it.
        initView();
        TextView mSubmit;
        mSubmit = (TextView) findViewById(R.id.AddSubimtHomeWork);
        mSubmit.setVisibility(View.INVISIBLE);
        InitGroup();
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // Token and checktype must both be set before request is called, since doInBackground
        // sends them.
        Token = sp.getString("token", "");
        // Dismissed by onSuccess after whichever of its branches runs.
        LoadDialog.show(mContext);
        checktype = getIntent().getStringExtra("checktype");//checktype获取发布成绩时的type值
        request(Select_My_All_Friens, true);
    }

    private void initView() {

        expandableListView = (ExpandableListView) findViewById(R.id.MainGroupExpandableListView);
        mNoDataView = findViewById(R.id.mNoDataView);
        //设置扩展按钮样式，使用drawable-> selector_expandable.xml
        expandableListView.setGroupIndicator(getResources().getDrawable(R.drawable.selector_expandable));
        TxtShowSendMessageType =(TextView)findViewById(R.id.TxtShowSendMessageType);
    }
    /**
     * Null when the intent has no "checktype" extra; passed unchanged to GetMyStudyClassList.
     */
    String checktype;

    private SharedPreferences sp;
    /**
     * Request code passed to request in onCreate and matched in both doInBackground and onSuccess.
     */
    final int Select_My_All_Friens = 88;
    final int My_Study_Class_Member = 11;

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only the class-list code is handled here; any other code goes to the base class.
        switch (requestCode) {
            case Select_My_All_Friens:
                return action.GetMyStudyClassList(Token, checktype);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case Select_My_All_Friens://获取所有班级与成员
                GetMyStudyClassListResponse myStudyClassListResponse = (GetMyStudyClassListResponse) result;
                // A null response or a non-empty message sends the user to LoginActivity and
                // closes this screen; only an empty code counts as success, and any other code is
                // shown as a toast.
                if (myStudyClassListResponse == null) {
                    NToast.shortToast(mContext, R.string.strloginerror);
                    Intent intent=new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else if (!myStudyClassListResponse.getMessage().equals("")) {
                    NToast.shortToast(mContext, R.string.strloginerror1);
                    Intent intent=new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else if (myStudyClassListResponse.getCode().equals("")){
                    // Groups are appended in response order, so the adapter's group i is the i-th
                    // main entry.
                    for (StudyClassOrMemberInfo info : myStudyClassListResponse.getMainDatalist()) {
                        mainTypeArrayList.add(info);//一级数据：班级
                    }

                    // Each entry appends one member list per non-null category (teachers, parents,
                    // students). SealAction fills each entry with exactly one category, in step with
                    // getMainDatalist, so childlistInfos stays index-aligned with mainTypeArrayList.
                    for (MyStudyClassMemberDataListInfo childinfo : myStudyClassListResponse.getDataList()) {
                        // A category that is non-null but empty still appends an empty list,
                        // giving its group zero children, and an entry with all three categories
                        // null appends nothing; for example, teachers and students set with
                        // parents null appends two lists.
                        List<DataMessageMemberInfo> childlist = new ArrayList<>();

                        if (childinfo.getTeachers() != null) {
                            for (DataMessageMemberInfo info : childinfo.getTeachers()) {
                                childlist.add(info);
                            }
                            childlistInfos.add(childlist);
                        }

                        List<DataMessageMemberInfo> childlist1 = new ArrayList<>();
                        if (childinfo.getStudentParents() != null) {
                            for (DataMessageMemberInfo info : childinfo.getStudentParents()) {
                                childlist1.add(info);
                            }
                            childlistInfos.add(childlist1);
                        }

                        List<DataMessageMemberInfo> childlist2 = new ArrayList<>();
                        if (childinfo.getStudents() != null) {
                            for (DataMessageMemberInfo info : childinfo.getStudents()) {
                                childlist2.add(info);
                            }
                            childlistInfos.add(childlist2);
                        }
                    }
                    LoadDialog.dismiss(mContext);
                    //创建适配器
                    expandableAdapter = new CheckSendMessageExpandableListViewAdapter(
                            mainTypeArrayList, childlistInfos, this, expandableListView);
                    // The adapter keeps these same list objects, so the flags its listeners set
                    // land on the entries held here.
                    expandableListView.setAdapter(expandableAdapter);

                    // Called only after the adapter exists, which closeAllParent needs.
                    showWhat();
                }else {
                    LoadDialog.dismiss(mContext);
                    // The message is known to be empty here, so the code is shown.
                    NToast.shortToast(mContext, myStudyClassListResponse.getCode());
                }
                // Reached after every branch above, so the dialog is also closed on the
                // LoginActivity paths.
                LoadDialog.dismiss(mContext);
                break;
        }
    }

    private void InitGroup() {
        // 展开分组时记录当前组
        expandableListView
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        CurrGroupId = groupPosition;
                    }
                });

        // 点击子项时记录当前组与子项
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CurrGroupId = groupPosition;
                CurrGroupItemId = childPosition;
                // Returning false leaves the click to the list's default handling.
                return false;
            }
        });

        // 点击父项时切换展开与合拢
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {// groupPosition就是组的index
                if (parent.isGroupExpanded(groupPosition)) {
                    // 合拢
                    parent.collapseGroup(groupPosition);
                } else {
                    // 展开
                    parent.expandGroup(groupPosition);
                }
                // Returning true stops ExpandableListView's own toggle, so the group is not
                // expanded or collapsed a second time after the toggle above.
                return true;// 自己做点击事件
            }
        });
    }

    // 定义当前点击的组
    int CurrGroupId = 0;
    int CurrGroupItemId = 0;

    /*
	 * 切换显示
	 */
    private void showWhat() {
        // An empty group list shows mNoDataView; otherwise the list is shown with every group
        // collapsed.
        if (mainTypeArrayList != null && mainTypeArrayList.isEmpty()) {
            mNoDataView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);

        } else {
            mNoDataView.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            expandableAdapter.closeAllParent();
        }
    }

    /**
     * Inner adapter: besides its own lists it reads the activity's stringList, stringList1 and
     * TxtShowSendMessageType, and the lists it holds are the activity's own objects.
     */
    public class CheckSendMessageExpandableListViewAdapter extends BaseExpandableListAdapter {

        String strchecktype = "";

        private List<StudyClassOrMemberInfo> pData;
        private List<List<DataMessageMemberInfo>> cData;
        private Context mContext;
        /**
         * Used by refresh and closeAllParent to collapse and expand groups directly.
         */
        private ExpandableListView expandableListView;

        public CheckSendMessageExpandableListViewAdapter(
                List<StudyClassOrMemberInfo> pData,
                List<List<DataMessageMemberInfo>> cData,
                Context context, ExpandableListView expandableListView) {
            this.pData = pData;
            this.cData = cData;
            this.mContext = context;
            this.expandableListView = expandableListView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /*
         * 获取父项数量
         */
        @Override
        public int getGroupCount() {
            // Null or empty data gives zero groups.
            if (pData != null && !pData.isEmpty())
                return pData.size();
            return 0;
        }

        /*
         * 获取每个父项下的子项数量
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // A group with no matching child list reports zero children; with three groups and two
            // child lists, group 2 reports 0.
            if (cData != null && !cData.isEmpty() && groupPosition < cData.size()) {
                return cData.get(groupPosition).size();
            }
            return 0;
        }

        /*
         * 获取对应父项数据
         */
        @Override
        public StudyClassOrMemberInfo getGroup(int groupPosition) {
            // No bounds check; the list view asks only for positions below getGroupCount.
            return pData.get(groupPosition);
        }

        /*
         * 获取对应子项数据
         */
        @Override
        public DataMessageMemberInfo getChild(int groupPosition, int childPosition) {
            return cData.get(groupPosition).get(childPosition);
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds is false, so child ids repeat across
            // groups, e.g. the first child of every group has id 0.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /*
         * 设置父项下的子项是否能被选择
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /*
         * 获取父级适配器
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

            // Recycled views keep the holder in the default tag; the two keyed tags record the
            // positions from first inflation and are not updated on reuse.
            ViewHolderParent holder = null;
            if (view == null) {
                // 创建父选项视图
                view = LayoutInflater.from(mContext).inflate(R.layout.send_message_item_exlist_parent, parent, false);
                holder = new ViewHolderParent();
                holder.tv_group_pname = (TextView) view.findViewById(R.id.tv_group_pname);
                holder.tv_main_group_count =
                        (CheckBox) view.findViewById(R.id.tv_main_group_count);
                // The listener and both position tags are attached when the view is first
                // inflated. The listener is replaced on every binding below.
                holder.tv_main_group_count.setOnCheckedChangeListener(new
                        OnMainClickCheckedChangelistener(groupPosition));
                view.setTag(holder);
                view.setTag(R.id.tv_group_pname, groupPosition);
                view.setTag(R.id.tv_group_cname, -1);
            } else {
                // 通过已经生成的视图，进行调用
                holder = (ViewHolderParent) view.getTag();
            }
            if (groupPosition < pData.size()) {
                String showData = pData.get(groupPosition).getName();
                holder.tv_group_pname.setText(showData);
                // The label counts this group's child list, e.g. a list of 25 members shows 全选25人.
                holder.tv_main_group_count.setText("全选" + cData.get(groupPosition).size() + "人");
            }

            // The listener is detached while the box is set from the model's own flag, then
            // attached again for this group position, so the box and isMainCheck stay in step.
            holder.tv_main_group_count.setOnCheckedChangeListener(null);
            if (pData.get(groupPosition).isMainCheck()) {
                holder.tv_main_group_count.setChecked(true);
            } else {
                holder.tv_main_group_count.setChecked(false);
            }
            holder.tv_main_group_count.setOnCheckedChangeListener(
                    new OnMainClickCheckedChangelistener(groupPosition));

            return view;
        }

        /*
         * 获取子级适配器
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View view, ViewGroup parent) {
            final ViewHolderChild holder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.send_message_item_exlist_child, parent, false);
                holder = new ViewHolderChild();
                holder.tv_group_cname =
                        (TextView) view.findViewById(R.id.tv_group_cname);
                holder.iv_pwd_icon = (ImageView) view.findViewById(R.id.iv_pwd_icon);
                holder.tv_group_count = (CheckBox) view.findViewById(R.id.tv_child_group_count);

                // Attached when the view is inflated and replaced on every binding below.
                holder.tv_group_count.setOnCheckedChangeListener(
                        new CheckOnCheckedChangeListener(groupPosition, childPosition));
                view.setTag(holder);
                view.setTag(R.id.tv_group_pname, groupPosition);
                view.setTag(R.id.tv_group_cname, childPosition);
            } else {
                holder = (ViewHolderChild) view.getTag();
            }

            // Names are set only for positions inside both lists; the checkbox below reads the
            // child directly.
            if (groupPosition < pData.size() && groupPosition < cData.size()) {
                if (childPosition < cData.get(groupPosition).size()) {
                    String childName = cData.get(groupPosition).get(childPosition).getName();
                    holder.tv_group_cname.setText(childName);
                }
            }

            // Mirrors isCheckType, with the listener detached while the box is set.
            holder.tv_group_count.setOnCheckedChangeListener(null);
            if (cData.get(groupPosition).get(childPosition).isCheckType()) {
                holder.tv_group_count.setChecked(true);
            } else {
                holder.tv_group_count.setChecked(false);
            }
            holder.tv_group_count.setOnCheckedChangeListener(
                    new CheckOnCheckedChangeListener(groupPosition, childPosition));

            return view;
        }

        // 实现ViewHolder类，用于对布局视图进行管理，不需要每一次都调用findViewById来寻找对象
        private class ViewHolderParent {

            private TextView tv_group_pname;//类别名称

            private CheckBox tv_main_group_count;

        }

        // 实现ViewHolder类，用于对布局视图进行管理，不需要每一次都调用findViewById来寻找对象
        private class ViewHolderChild {

            private TextView tv_group_cname;//类别名

            private ImageView iv_pwd_icon;
            private CheckBox tv_group_count;
        }

        /**
         * 父列表点击事件
         */
        private class OnMainClickCheckedChangelistener
                implements CompoundButton.OnCheckedChangeListener {

            /**
             * Group index this listener acts on, fixed when the view is bound.
             */
            int _groupPosition;

            private OnMainClickCheckedChangelistener(int _groupPosition) {
                this._groupPosition = _groupPosition;
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // compoundButton.isChecked() gives the same value as b.
                final boolean isChecked = compoundButton.isChecked();
                if (isChecked) {
                    // Either branch adds the group only once; on an empty list contains is false,
                    // so both branches add it.
                    if (stringList.size() > 0) {
                        if (!stringList.contains(pData.get(this._groupPosition))) {
                            stringList.add(pData.get(this._groupPosition));
                        }
                    } else {
                        stringList.add(pData.get(this._groupPosition));
                    }

                    // Ticking the group sets the flag on the group and on every member in its
                    // child list, so each child box drawn after the redraw appears ticked.
                    pData.get(_groupPosition).setMainCheck(true);
                    for (int i = 0; i < cData.get(_groupPosition).size(); i++) {
                        cData.get(_groupPosition).get(i).setCheckType(true);
                    }
                } else {
                    pData.get(_groupPosition).setMainCheck(false);
                    for (int i = 0; i < cData.get(_groupPosition).size(); i++) {
                        cData.get(_groupPosition).get(i).setCheckType(false);
                    }

                    // remove compares with equals, so an entry not in the list leaves it
                    // unchanged.
                    stringList.remove(pData.get(this._groupPosition));
                }
                // Names are joined with a trailing space; with groups 一班 and 二班 ticked in that
                // order the text is "一班 二班 ".
                String classAndName = "";
                for (int i = 0; i < stringList.size(); i++) {
                    classAndName = classAndName + stringList.get(i).getName().toString() + " ";
                }
                TxtShowSendMessageType.setText(classAndName);
                // Redraws all rows; the binders detach listeners before setting boxes, so the
                // redraw does not call this listener again.
                notifyDataSetChanged();//刷新
            }
        }

        /**
         * 监听器：子列表点击事件
         */
        public class CheckOnCheckedChangeListener
                implements CompoundButton.OnCheckedChangeListener {
            /**
             * Fixed at binding time, like _groupPosition in the group listener.
             */
            int _groupPosition;
            int _childPosition;

            private CheckOnCheckedChangeListener(int groupPosition, int childPosition) {
                this._groupPosition = groupPosition;
                this._childPosition = childPosition;
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                final boolean isChecked = compoundButton.isChecked();
                // The member is added to stringList1 once and its own flag set; the group's
                // isMainCheck is left as it was.
                if (isChecked) {
                    if (stringList1.size() > 0) {
                        if (!stringList1.contains(
                                cData.get(_groupPosition).get(_childPosition))) {
                            stringList1.add(cData.get(_groupPosition).get(_childPosition));
                        }
                    } else {
                        stringList1.add(cData.get(_groupPosition).get(_childPosition));
                    }

                    cData.get(_groupPosition).get(_childPosition).setCheckType(true);
                } else {
                    // Clears the member's flag and removes it from stringList1.
                    cData.get(_groupPosition).get(_childPosition).setCheckType(false);
                    stringList.remove(pData.get(this._groupPosition).getName());
                    stringList1.remove(cData.get(_groupPosition).get(_childPosition));
                }
                // The text is built from stringList only, so ticking a member alone does not
                // change it.
                String classAndName = "";
                for (int i = 0; i < stringList.size(); i++) {
                    classAndName = classAndName + stringList.get(i).getName().toString() + " ";
                }
                TxtShowSendMessageType.setText(classAndName);
                notifyDataSetChanged();//刷新
            }
        }

        /**
         * The Handler binds to the looper of the thread that builds the adapter; each message only
         * calls notifyDataSetChanged when it is handled.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();// 在主线程中刷新UI
                super.handleMessage(msg);
            }

        };

        /**
         * ExpandableListView 刷新
         */
        public void refresh() {
            // Each group is collapsed then expanded, and one message is posted per group, e.g.
            // three groups post three refresh messages; with no groups a single message is posted.
            if (pData != null && !pData.isEmpty()) {
                for (int i = 0; i < pData.size(); i++) {
                    expandableListView.collapseGroup(i);
                    expandableListView.expandGroup(i);
                    handler.sendMessage(new Message());
                }
            } else {
                handler.sendMessage(new Message());
            }
        }

        /**
         * 折叠
         */
        public void closeAllParent() {
            // Collapses each group by index; does nothing when there are no groups.
            if (pData != null && !pData.isEmpty()) {
                for (int i = 0; i < pData.size(); i++) {
                    expandableListView.collapseGroup(i);
                }
            }
        }

    }
}
