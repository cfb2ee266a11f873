/*
 * Binds a list of departments and a parallel list of per-department member lists to an
 * ExpandableListView, where group i's children are the entries of cData.get(i). Group rows show
 * the department name and the size of its member list. Child rows show the member name and an icon
 * that ImageLoader loads from a URL built by SrtParser.GetURLString, or a default image when there
 * is no icon path. refresh() collapses and re-expands every group and posts a message per group to
 * a Handler that calls notifyDataSetChanged; closeAllParent() only collapses. Both lists are held
 * by reference, so the caller's later changes show up on the next redraw.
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
import cn.rongcloud.schooltree.server.response.AllTeacherDepartMemberInfo;
import cn.rongcloud.schooltree.server.response.AllTeacherDepartPersonneInfo;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;

import io.rong.imageloader.core.ImageLoader;

import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Built with no Looper argument, so it runs on the looper of the thread that creates the
	 * adapter; each message sent by refresh() makes the list redraw from that thread's message
	 * queue.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ExpandableListViewAdapter.this.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };
	 private List<AllTeacherDepartMemberInfo> pData;
    /**
     * Must stay parallel to pData: index i holds the members of department i.
     */
    private List<List<AllTeacherDepartPersonneInfo>> cData;
    private ExpandableListView expandableListView;
	public ExpandableListViewAdapter(List<AllTeacherDepartMemberInfo> pData,
			List<List<AllTeacherDepartPersonneInfo>> cData, Context context,ExpandableListView expandableListView){

        this.pData = pData;
        this.cData = cData;
        this.mContext = context;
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
		 // A group index past the end of cData counts as having no children, so pData may be
		 // longer than cData.
		 if (cData == null || cData.isEmpty() || groupPosition >= cData.size()) {
	            return 0;
	        }

	        return cData.get(groupPosition).size();
	}

	@Override
	public AllTeacherDepartMemberInfo getGroup(int groupPosition) {
		return pData.get(groupPosition);
	}

	@Override
	public AllTeacherDepartPersonneInfo getChild(int groupPosition,
			int childPosition) {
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

	/**
	 * Ids are plain positions, so they shift whenever the lists change; returning false tells the
	 * list not to rely on them.
	 */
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
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderParent holderParent;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exlist_parent, parent, false);
            holderParent = new ViewHolderParent();
            holderParent.tv_group_pname = (TextView) convertView.findViewById(R.id.tv_group_pname);
            holderParent.tv_group_count = (TextView) convertView.findViewById(R.id.tv_group_count);
            convertView.setTag(holderParent);
            // These keyed tags store the group position when the row is first inflated, with -1 in
            // the child slot to mark a group row.
            convertView.setTag(R.id.tv_group_pname, groupPosition);
            convertView.setTag(R.id.tv_group_cname, -1);
        } else {
            holderParent = (ViewHolderParent) convertView.getTag();
        }

        // The count label is the size of the matching member list, e.g. a department with 3
        // members shows "3".
        if (groupPosition < pData.size()) {
            String s = pData.get(groupPosition).getDepartmentName();
            holderParent.tv_group_pname.setText(s);
            holderParent.tv_group_count.setText(cData.get(groupPosition).size() + "");
        }
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holderChild;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exlist_child, parent, false);
            holderChild = new ViewHolderChild();
            holderChild.tv_group_cname = (TextView) convertView.findViewById(R.id.tv_group_cname);
            holderChild.iv_pwd_icon = (ImageView) convertView.findViewById(R.id.iv_pwd_icon);
            convertView.setTag(holderChild);
            convertView.setTag(R.id.tv_group_pname, groupPosition);
            convertView.setTag(R.id.tv_group_cname, childPosition);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }

        // All three bounds are checked before reading, so a child position outside the data leaves
        // the recycled row as it was.
        if (groupPosition < pData.size() && groupPosition < cData.size() && childPosition < cData.get(groupPosition).size()) {
            String s = cData.get(groupPosition).get(childPosition).getName();
            holderChild.tv_group_cname.setText(s);
            // A null or empty icon path falls through to the default image, which also clears any
            // picture left on a recycled row.
            if(cData.get(groupPosition).get(childPosition).getIcon()!=null&&!cData.get(groupPosition).get(childPosition).getIcon().equals("")){
                holderChild.iv_pwd_icon.setTag(SrtParser.GetURLString(cData.get(groupPosition).get(childPosition).getIcon()));
                if(holderChild.iv_pwd_icon.getTag()!=null&&holderChild.iv_pwd_icon.getTag().equals(SrtParser.GetURLString(cData.get(groupPosition).get(childPosition).getIcon()))){
                    ImageLoader.getInstance().displayImage(SrtParser.GetURLString(cData.get(groupPosition).get(childPosition).getIcon()), holderChild.iv_pwd_icon);
                }
            }else{
                holderChild.iv_pwd_icon.setImageResource(R.mipmap.p1);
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
	 * With no groups there is nothing to expand, but one message is still sent so the list redraws
	 * empty.
	 */
	public void refresh() {
        if (pData == null || pData.isEmpty()) {
            handler.sendMessage(new Message());
            return;
        }
        // Each group ends up expanded, and one message is sent per group, e.g. 4 departments give
        // 4 notifyDataSetChanged calls.
        for (int groupPos = 0; groupPos < pData.size(); groupPos++) {
        	expandableListView.collapseGroup(groupPos);//关闭已经被打开的一项
        	expandableListView.expandGroup(groupPos);//打开目标项
            handler.sendMessage(new Message());
        }
    }
	 /**
	  * Collapses every group without sending a redraw message.
	  */
	 public void closeAllParent() {
	        if (pData == null || pData.isEmpty()) {
	            return;
	        }

	        for(int i=0;i<pData.size();i++)
	        {
	        	expandableListView.collapseGroup(i);//关闭已经被打开的一项
	        }
	    }
}
