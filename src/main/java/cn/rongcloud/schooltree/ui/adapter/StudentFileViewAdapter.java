/*
 * Lists the attachments of a student's homework as numbered rows. A tap checks whether the
 * attachment URL ends with one of the image endings in R.array.fileEndingImage1. Images open in an
 * external viewer through an ACTION_VIEW intent. Other files open in FileDisplayActivity with the
 * server upload base put in front of the URL.
 */
package cn.rongcloud.schooltree.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.BaseAction;
import cn.rongcloud.schooltree.server.response.StudentHomeWorkAttachmentList;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.superfileview.FileDisplayActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;

import java.util.List;

public class StudentFileViewAdapter extends BaseAdapter {
	private Context context;
	public List<StudentHomeWorkAttachmentList> _Infos;


	public StudentFileViewAdapter(Context context,
                                  List<StudentHomeWorkAttachmentList> uesrInfos) {
		this.context = context;
		_Infos = uesrInfos;
	}

	@Override
	public int getCount() {
		return _Infos == null ? 0 : _Infos.size();
	}

	@Override
	public Object getItem(int position) {
		return _Infos == null ? null : _Infos.get(position);
	}
 
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		StudentJobView holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_submit_student_file_item, null);
			// The holder's index is the position at inflation only; clicks use the listener's own
			// index instead.
			holder = new StudentJobView(position);
			holder.TxtName=(TextView) convertView.findViewById(R.id.TxtName);
			holder.LinearLayoutOnClickBookInfo=(LinearLayout) convertView.findViewById(R.id.LinearLayoutOnClickInfo);
			convertView.setTag(holder);
		} else {
			holder = (StudentJobView) convertView.getTag();
		}
		// The listener is bound on every call, so a recycled row opens the file at its new position.
		holder.LinearLayoutOnClickBookInfo.setOnClickListener(new linearLayoutCenterClick(position));

		// Labels are one-based: position 0 shows "点击查看附件1".
		int tempNumber=position+1;
		holder.TxtName.setText("点击查看附件"+tempNumber);


		return convertView;
	}

	private class linearLayoutCenterClick implements View.OnClickListener {
		int index;

		public linearLayoutCenterClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {

			String[] ImageLists=context.getResources().getStringArray(R.array.fileEndingImage1);
			// The raw stored URL is matched with a case-sensitive check, so an upper-case ending
			// falls through to the document viewer.
			if (checkEndsWithInStringArray(_Infos.get(index).getUrl(),ImageLists)) {
				NToast.shortToast(context,context.getString(R.string.portrait_up_media_file_on_load));
				Intent intent = new Intent();
				// The adapter holds a plain Context, and starting an activity from a context that
				// is not an Activity requires this flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
			    String BigImageUlrPath= SrtParser.GetURLString(_Infos.get(index).getUrl());
				intent.setDataAndType(Uri.parse(BigImageUlrPath),"image/*");//设置Uri和类型
				intent.putExtra("output", Uri.parse(BigImageUlrPath)); //Uri.parse(path)为要打开的图片或视频或音频路径
				context.startActivity(intent); //打开
			} else
			{
				// Here the stored URL is joined directly onto the server's upload base, with no
				// separator added.
				String PDFPath= BaseAction.geServerUpURL() +_Infos.get(index).getUrl();
				FileDisplayActivity.show(context,PDFPath);
				NToast.shortToast(context,context.getString(R.string.portrait_up_media_file_on_load));
			}
		}

	}


	/**
	 * Returns true on the first ending that matches; an empty array gives false.
	 */
	public boolean checkEndsWithInStringArray(String checkItsEnd,String[] fileEndings){
		for(String aEnd : fileEndings){
			if(checkItsEnd.endsWith(aEnd))
				return true;
		}
		return false;
	}
	static class StudentJobView {
		TextView TxtName;
		LinearLayout LinearLayoutOnClickBookInfo;
		ImageView TxtDelete;
		int _index;
		public StudentJobView(int index) {
			_index = index;
		}
	}

}
