/*
 * Feeds an ExpandableListView with class groups, where each group lists its members with a name
 * and a head image. Groups come from pData and children from cData, matched by index, so
 * cData.get(i) holds the members of pData.get(i). The size of that child list is the count shown
 * in the group header. Rows are reused through ViewHolderParent and ViewHolderChild, which are
 * kept in each row's tag. refresh and closeAllParent act directly on the ExpandableListView passed
 * to the constructor, and refresh queues redraws through a Handler that calls
 * notifyDataSetChanged.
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
import cn.rongcloud.schooltree.model.StudentParentGroupChildInfo;
import cn.rongcloud.schooltree.model.StudentParentGroupMainTypeInfo;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;

import io.rong.imageloader.core.ImageLoader;

import java.util.List;

public class StudentParentExpandableListViewAdapter extends BaseExpandableListAdapter {

    private List<StudentParentGroupMainTypeInfo> pData;
    private List<List<StudentParentGroupChildInfo>> cData;
    private Context mContext;
    private ExpandableListView expandableListView;

    public StudentParentExpandableListViewAdapter(List<StudentParentGroupMainTypeInfo> pData, List<List<StudentParentGroupChildInfo>> cData, Context mContext, ExpandableListView expandableListView) {
        this.pData = pData;
        this.cData = cData;
        this.mContext = mContext;
        this.expandableListView = expandableListView;
    }

    @Override
    public int getGroupCount() {
        if (pData == null || pData.isEmpty()) {
            return 0;
        }
        return pData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The size check covers cData being shorter than pData: a group with no matching child
        // list reports no children instead of throwing.
        if (cData == null || cData.isEmpty() || groupPosition >= cData.size()) {
            return 0;
        }
        return cData.get(groupPosition).size();
    }

    @Override
    public StudentParentGroupMainTypeInfo getGroup(int groupPosition) {
        // There is no bounds check here, unlike the count methods, so callers must pass a valid
        // position.
        return pData.get(groupPosition);
    }

    @Override
    public StudentParentGroupChildInfo getChild(int groupPosition, int childPosition) {
        return cData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a group. Because hasStableIds returns false, the list
        // does not rely on ids to keep state across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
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

    /**
     * Every message, whatever it holds, only triggers notifyDataSetChanged on the thread that
     * created this Handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            notifyDataSetChanged();
            super.handleMessage(msg);
        };
    };

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderParent vh;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exlist_parent, parent, false);
            vh = new ViewHolderParent();
            vh.tv_group_pname = (TextView) convertView.findViewById(R.id.tv_group_pname);
            vh.tv_group_count = (TextView) convertView.findViewById(R.id.tv_group_count);
            convertView.setTag(vh);
            // These keyed tags store the group position, with -1 as the child position to mark a
            // header. They are set only on inflation, so a recycled view keeps its first values.
            convertView.setTag(R.id.tv_group_pname, groupPosition);
            convertView.setTag(R.id.tv_group_cname, -1);
        } else {
            vh = (ViewHolderParent)convertView.getTag();
        }

        if (groupPosition < pData.size()) {
            String pname = pData.get(groupPosition).getStudyClassName();
            vh.tv_group_pname.setText(pname);
            // The count shown is the size of the matching child list; for example, a group with 3
            // members shows "3".
            vh.tv_group_count.setText(cData.get(groupPosition).size() + "");
        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exlist_child, parent, false);
            vh = new ViewHolderChild();
            vh.tv_group_cname = (TextView) convertView.findViewById(R.id.tv_group_cname);
            vh.iv_pwd_icon = (ImageView) convertView.findViewById(R.id.iv_pwd_icon);

            convertView.setTag(vh);
            convertView.setTag(R.id.tv_group_pname, groupPosition);
            convertView.setTag(R.id.tv_group_cname, childPosition);
        } else {
            vh = (ViewHolderChild)convertView.getTag();
        }
        // A child outside pData or cData is skipped, so it keeps whatever the recycled view last
        // showed.
        if (groupPosition < pData.size()) {
            if (groupPosition < cData.size() && childPosition < cData.get(groupPosition).size()) {
                String cname = cData.get(groupPosition).get(childPosition).getName();
                vh.tv_group_cname.setText(cname);

                // The image view is tagged with the resolved head-image URL for the row it is
                // bound to now. The p1 placeholder is shown first, and then ImageLoader is asked
                // to load the head image into the view.
                vh.iv_pwd_icon.setTag(SrtParser.GetURLString(cData.get(groupPosition)
                        .get(childPosition)
                        .getHeadImgUrl()));
                vh.iv_pwd_icon.setImageResource(R.mipmap.p1);
                if (vh.iv_pwd_icon.getTag() != null && vh.iv_pwd_icon.getTag()
                        .equals(SrtParser.GetURLString(cData.get(groupPosition)
                                .get(childPosition)
                                .getHeadImgUrl()))) {
                    ImageLoader.getInstance().displayImage(SrtParser.GetURLString(cData.get(groupPosition)
                            .get(childPosition)
                            .getHeadImgUrl()), vh.iv_pwd_icon);
                }

            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 一级列表项ViewHolder
     */
    private static class ViewHolderParent {
        private TextView tv_group_pname;
        private TextView tv_group_count;
    }

    /**
     * 二级列表项ViewHolder
     */
    private static class ViewHolderChild {
        private TextView tv_group_cname;
        private ImageView iv_pwd_icon;
    }

    /**
     * With no groups, only one redraw is queued. Otherwise each group is collapsed and expanded
     * again so its children rebind, and one redraw message is sent per group.
     */
    public void refresh() {
        if (pData == null || pData.isEmpty()) {
            handler.sendMessage(new Message());
            return;
        }
        for (int i = 0; i < pData.size(); i++) {
            expandableListView.collapseGroup(i);
            expandableListView.expandGroup(i);
            handler.sendMessage(new Message());
        }
    }

    /**
     * Collapses every group index in pData, and does nothing when pData is null or empty.
     */
    public void closeAllParent() {
        if (pData == null || pData.isEmpty()) {
            return;
        }
        for (int i = 0; i < pData.size(); i++) {
            expandableListView.collapseGroup(i);
        }
    }
}
