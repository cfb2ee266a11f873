/*
 * Lists the user's classes, each row showing the study section and class name with a check box
 * that mirrors the entry's selected flag. setList must be called before the adapter is used, since
 * getCount and getItem read the list directly. setList does not refresh the view itself.
 */
package cn.rongcloud.schooltree.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.response.MyClassResponse;

import java.util.List;

public class MoreClassListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater mInflater;
	List<MyClassResponse> checkclass;
	MyClassResponse CheckclassInfo;
	/**
	 * Shared across getView calls, it only holds the row being bound at that moment;
	 * CheckclassInfo works the same way.
	 */
	ViewHolder holder;

	public MoreClassListAdapter(Context context) {
		this.context=context;
		mInflater = LayoutInflater.from(context);  
	}
	public void setList(List<MyClassResponse> checkclass)
	{
		this.checkclass=checkclass;
	}
	public int getCount() {
		return checkclass.size();
	}

	public Object getItem(int position) {
		return checkclass.get(position);
	}
  
	public long getItemId(int position) {
		return position;
	}

	public View getView (int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.current_more_class_home_menu, null);
			holder.radioBtn=(CheckBox) convertView.findViewById(R.id.ImgIsSelected);
			//设置为不可点击
			holder.radioBtn.setClickable(false);
			holder.textView=(TextView) convertView.findViewById(R.id.TVCurrentName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CheckclassInfo =(MyClassResponse) getItem(position);
		holder.radioBtn.setChecked(CheckclassInfo.isSelected());
		holder.textView.setText(CheckclassInfo.getStudySectionName()+" "+CheckclassInfo.getName());
		return convertView;
	}

	class ViewHolder {
		CheckBox radioBtn;
		TextView textView;
	}
}
