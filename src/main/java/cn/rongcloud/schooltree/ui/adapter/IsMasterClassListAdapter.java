/*
 * Shows classes as a single-choice list, with a radio button and the class name on each row. The
 * checked state comes only from each item's isSelected flag. select() sets one item and clears the
 * rest, then redraws. setList() must be called before the list is shown, because getCount() reads
 * the list with no null check.
 */
package cn.rongcloud.schooltree.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.response.StudyClassOrMemberInfo;

import java.util.List;

/**
 * 班级选择器
 */
public class IsMasterClassListAdapter extends android.widget.BaseAdapter {
	Context context;
	LayoutInflater mInflater;
	List<StudyClassOrMemberInfo> checkclass;
	/**
	 * Scratch fields reused by every getView call; they hold the last bound row and mean nothing
	 * outside that call.
	 */
	StudyClassOrMemberInfo CheckclassInfo;
	ViewHolder holder;

	public IsMasterClassListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setList(List<StudyClassOrMemberInfo> checkclass) {
		this.checkclass = checkclass;
	}

	/**
	 * If the item is already selected, nothing changes apart from the redraw. Selecting position 2
	 * of 4 sets item 2 and clears items 0, 1 and 3.
	 */
	public void select(int position) {
		if (!checkclass.get(position).isSelected()) {
			checkclass.get(position).setSelected(true);
			for (int i = 0; i < checkclass.size(); i++) {
				if (i != position) {
					checkclass.get(i).setSelected(false);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return checkclass.size();
	}

	@Override
	public Object getItem(int i) {
		return checkclass.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder = new IsMasterClassListAdapter.ViewHolder();
			convertView = mInflater.inflate(R.layout.current_home_menu, null);
			//班级里面的圆形的按钮
			holder.radioBtn = (RadioButton) convertView.findViewById(R.id.ImgIsSelected);
			// The radio button ignores taps, so a row click reaches the list and the button only
			// mirrors isSelected.
			holder.radioBtn.setClickable(false);
			holder.textView = (TextView)convertView.findViewById(R.id.TVCurrentName);
			convertView.setTag(holder);
		} else {
			holder = (IsMasterClassListAdapter.ViewHolder) convertView.getTag();
		}
		CheckclassInfo = (StudyClassOrMemberInfo) getItem(i);
		holder.radioBtn.setChecked(CheckclassInfo.isSelected());
		holder.textView.setText(CheckclassInfo.getName());
		return convertView;
	}


	class ViewHolder {
		RadioButton radioBtn;
		TextView textView;
	}
}
