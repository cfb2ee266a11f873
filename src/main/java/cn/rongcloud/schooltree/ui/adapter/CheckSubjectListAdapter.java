/*
 * Single-choice list of courses for a ListView. The host supplies the list with setList, and
 * setData appends further rows, pre-selecting the one whose Id matches a given value.
 * select(position) leaves exactly that row checked. The radio buttons ignore touches, so the
 * selected state lives only in each item's selected flag.
 */
package cn.rongcloud.schooltree.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.response.CourseListAppDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选的课程列表（上传微课时选课程）。setList 先于显示调用；setData 追加下一页并选中 Id 等于 typeid 的行。
 */
public class CheckSubjectListAdapter extends android.widget.BaseAdapter {
	Context context;
	LayoutInflater mInflater;
	/**
	 * Null until setList is called; getCount and every other method dereference it.
	 */
	List<CourseListAppDto> courses;
	ViewHolder holder;

	public CheckSubjectListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setList(List<CourseListAppDto> courses) {
		this.courses = courses;
	}

	public void setData(ArrayList<CourseListAppDto> more, String typeid) {
		for (CourseListAppDto dto : more) {
			// Matching rows are marked but rows already in the list are never cleared, so two rows
			// can end up selected. A null typeid selects nothing.
			if (dto.getId().equals(typeid)) {
				dto.setSelected(true);
			}
			courses.add(dto);
		}
		notifyDataSetChanged();
	}

	public void select(int position) {
		for (int i = 0; i < courses.size(); i++) {
			// Rewrites every flag. For example, select(2) on 4 rows leaves only index 2 checked. A
			// position outside 0..size-1 clears all rows.
			courses.get(i).setSelected(i == position);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int i) {
		return courses.get(i);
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
			holder.radioBtn = (RadioButton) convertView.findViewById(R.id.ImgIsSelected);
			// The row's own click, through select, drives the check state; tapping the radio
			// itself does nothing.
			holder.radioBtn.setClickable(false);
			holder.textView = (TextView) convertView.findViewById(R.id.TVCurrentName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseListAppDto course = courses.get(i);
		holder.radioBtn.setChecked(course.isSelected());
		holder.textView.setText(course.getName());
		return convertView;
	}

	class ViewHolder {
		RadioButton radioBtn;
		TextView textView;
	}
}
