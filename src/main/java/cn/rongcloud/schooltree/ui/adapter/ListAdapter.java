/*
 * Shows the user's classes as a single-choice list, each row a radio button labeled with the study
 * section name and the class name. The selected state is kept in each item's isSelected flag.
 * select() sets exactly one item and clears the others. setList() must run before the list is
 * displayed, since getCount() reads the list directly.
 */
package cn.rongcloud.schooltree.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.response.MyClassResponse;

import java.util.List;

public class ListAdapter extends android.widget.BaseAdapter {
	Context context;
	LayoutInflater mInflater;
	List<MyClassResponse> checkclass;
	MyClassResponse CheckclassInfo;
	ViewHolder holder;

	public ListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The list is stored by reference, so select() changes the caller's items.
	 */
	public void setList(List<MyClassResponse> checkclass) {
		this.checkclass = checkclass;
	}

	/**
	 * Selecting position 1 of 3 sets item 1 and clears items 0 and 2; an already selected item
	 * leaves every flag as it is.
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
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.current_home_menu, null);
			//班级里面的圆形的按钮
			holder.radioBtn = (RadioButton) convertView.findViewById(R.id.ImgIsSelected);
			// The button is not clickable, so the row click reaches the list; its state comes only
			// from the bound item.
			holder.radioBtn.setClickable(false);
			holder.textView = (TextView)convertView.findViewById(R.id.TVCurrentName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CheckclassInfo = (MyClassResponse) getItem(i);
		holder.radioBtn.setChecked(CheckclassInfo.isSelected());
		// The section and class names are joined by one space, e.g. section "A" and class "B" give
		// "A B".
		holder.textView.setText(CheckclassInfo.getStudySectionName()+" "+CheckclassInfo.getName());
		return convertView;
	}


	class ViewHolder {
		RadioButton radioBtn;
		TextView textView;
	}
}
