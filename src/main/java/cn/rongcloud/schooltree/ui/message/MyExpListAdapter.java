/*
 * Base expandable-list adapter over a list of groups and a parallel list of child lists, where
 * mChildren.get(i) holds the children of mGroups.get(i). Both lists are kept by reference, so
 * callers change them in place and then notify. Each row view is built with ViewHolder.newInstance
 * from the group or child layout and handed to the abstract convertGroup or convertChild to fill
 * in.
 */
package cn.rongcloud.schooltree.ui.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * Expandable list over groups and their children: each row comes from its layout through
 * ViewHolder, and the subclass fills it in convertGroup / convertChild.
 */
public abstract class MyExpListAdapter<G, C> extends BaseExpandableListAdapter {
    private Context mContext;
    private int mGroupLayoutId;
    private int mChildLayoutId;
    private List<G> mGroups;
    private List<List<C>> mChildren;

    public MyExpListAdapter(Context context, int groupLayoutId, int childLayoutId, List<G> groups, List<List<C>> children) {
        mContext = context;
        mGroupLayoutId = groupLayoutId;
        mChildLayoutId = childLayoutId;
        mGroups = groups;
        mChildren = children;
    }

    public abstract void convertGroup(ViewHolder holder, G group, int groupPosition, boolean isExpanded);

    public abstract void convertChild(ViewHolder holder, C child, int groupPosition, int childPosition, boolean isLastChild);

    @Override
    public int getGroupCount() {
        // A null group list reads as empty.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Null children, or a group index past the end of the child lists, gives 0 rows, so groups
        // may outnumber child lists.
        return mChildren == null || groupPosition >= mChildren.size() ? 0 : mChildren.get(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        // Unlike the counts, these getters index the lists directly.
        return mGroups.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return mChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false: an id changes whenever
        // the lists are reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group position is passed to the holder; getChildView passes the child position
        // instead.
        ViewHolder holder = ViewHolder.newInstance(mContext, convertView, parent, mGroupLayoutId, groupPosition);
        convertGroup(holder, getGroup(groupPosition), groupPosition, isExpanded);
        return holder.getConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.newInstance(mContext, convertView, parent, mChildLayoutId, childPosition);
        convertChild(holder, getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild);
        return holder.getConvertView();
    }

    /** Children must be selectable, or the list never calls onChildClick. */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
