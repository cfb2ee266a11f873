/*
 * Drives a two-level list of classes and their students. pData holds the groups and cData the
 * children, matched by index, so cData.get(i) must hold the students of pData.get(i). Group rows
 * show the class name and the size of its student list; child rows show a student's name and a
 * head image loaded through ImageLoader. refresh collapses and re-expands each group, then posts
 * messages that call notifyDataSetChanged on the handler's thread. closeAllParent collapses every
 * group.
 */
package cn.rongcloud.schooltree.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.response.MyStudentGroupMemberInfo;
import cn.rongcloud.schooltree.server.response.MyStudentMemberInfo;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;

import io.rong.imageloader.core.ImageLoader;

import java.util.List;

public class MyStudentExpandableListViewAdapter extends BaseExpandableListAdapter {
    private List<MyStudentGroupMemberInfo> pData;
    private List<List<MyStudentMemberInfo>> cData;
    private Context mContext;
    private ExpandableListView expandableListView;

    public MyStudentExpandableListViewAdapter(List<MyStudentGroupMemberInfo> pData,
        List<List<MyStudentMemberInfo>> cData, Context mContext, ExpandableListView expandableListView) {
        this.pData = pData;
        this.cData = cData;
        this.mContext = mContext;
        this.expandableListView = expandableListView;
    }

    @Override
    public int getGroupCount() {
        return pData != null && !pData.isEmpty() ? pData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a group index past the end of cData, so a shorter children list hides
        // students instead of throwing.
        return cData != null && !cData.isEmpty() && groupPosition < cData.size() ? cData.get(groupPosition).size() : 0;
    }

    @Override
    public MyStudentGroupMemberInfo getGroup(int groupPosition) {
        return pData.get(groupPosition);
    }

    @Override
    public MyStudentMemberInfo getChild(int groupPosition, int childPosition) {
        return cData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so an id does not follow an item that moves.
        return false;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderParent holderParent;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exlist_parent, parent, false);
            holderParent = new ViewHolderParent();
            holderParent.tv_group_pname = convertView.findViewById(R.id.tv_group_pname);
            holderParent.tv_group_count = convertView.findViewById(R.id.tv_group_count);
            convertView.setTag(holderParent);

            // These position tags are keyed by view ids and set only when the view is inflated; -1
            // in the child slot marks a group row.
            convertView.setTag(R.id.tv_group_pname, groupPosition);
            convertView.setTag(R.id.tv_group_cname, -1); // 父组视图，childPosition为-1
        } else {
            holderParent = (ViewHolderParent) convertView.getTag();
        }
        if (groupPosition < pData.size()) {
            String name = pData.get(groupPosition).getStudyClassName();
            holderParent.tv_group_pname.setText(name);
            // Requires a cData entry for every group index, since only pData is bounds-checked
            // above.
            String count = ""+ cData.get(groupPosition).size();
            holderParent.tv_group_count.setText(count);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exlist_child, parent, false);
            holderChild = new ViewHolderChild();
            holderChild.tv_group_cname = convertView.findViewById(R.id.tv_group_cname);

            holderChild.iv_pwd_icon = convertView.findViewById(R.id.iv_pwd_icon);

            convertView.setTag(holderChild);
            convertView.setTag(R.id.tv_group_pname, groupPosition);
            convertView.setTag(R.id.tv_group_cname, childPosition);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        // All three indexes are checked, so a row asked for past the end of the data is returned
        // with its old content.
        if (groupPosition < pData.size() && groupPosition < cData.size() && childPosition < cData.get(groupPosition).size()) {
            String name = cData.get(groupPosition).get(childPosition).getName();
            holderChild.tv_group_cname.setText(name);

            // The converted URL is stored as the image tag and a default head is shown first, so
            // the placeholder covers the time until ImageLoader finishes.
            holderChild.iv_pwd_icon.setTag(SrtParser.GetURLString(cData.get(groupPosition).get(childPosition).getHeadImgUrl()));
            holderChild.iv_pwd_icon.setImageResource(R.drawable.ic_default_head);

            // The tag was just set from the same call, so this holds whenever the converted URL is
            // non-null.
            if (holderChild.iv_pwd_icon.getTag() != null
                    && holderChild.iv_pwd_icon.getTag().equals(SrtParser.GetURLString(cData.get(groupPosition).get(childPosition).getHeadImgUrl()))) {
                ImageLoader.getInstance().displayImage(SrtParser.GetURLString(cData.get(groupPosition).get(childPosition).getHeadImgUrl()),holderChild.iv_pwd_icon);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewHolderParent {
        private TextView tv_group_pname;

        private TextView tv_group_count;

    }

    private static class ViewHolderChild {
        private TextView tv_group_cname;

        private ImageView iv_pwd_icon;
    }

    /**
     * With n groups this posts n messages and so causes n data refreshes; with no groups it still
     * posts one.
     */
    public void refresh() {
        if (pData != null && !pData.isEmpty()) {
            for (int k = 0; k < pData.size(); k++) {
                expandableListView.collapseGroup(k);
                expandableListView.expandGroup(k);
                handler.sendMessage(new Message());
            }
        }else{
            handler.sendMessage(new Message());
        }
    }

    /**
     * Created without a Looper argument, it is bound to the thread that builds the adapter.
     * notifyDataSetChanged therefore runs there, after the code that posted the message has
     * returned.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * Only collapses the groups; no data refresh is posted.
     */
    public void closeAllParent() {
        if (pData != null && !pData.isEmpty()) {
            for (int k = 0; k < pData.size(); k++) {
                expandableListView.collapseGroup(k);
            }
        }
    }
}
