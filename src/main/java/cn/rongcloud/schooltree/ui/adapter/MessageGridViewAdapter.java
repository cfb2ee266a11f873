/*
 * Shows picked files as a grid of thumbnails, followed by an "add" cell until nine files are
 * shown. getCount reserves one extra cell unless the list holds nine entries, and isShowAddItem
 * marks the cell whose position equals the list size as that add button. getView decodes image
 * files, scales them to half size, writes each scaled copy to FileUtils.SDPATH under a timestamp
 * name, and shows a generic file icon for other types or failed decodes. setList swaps the backing
 * list and refreshes the grid.
 */
package cn.rongcloud.schooltree.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.circlesays.utils.FileUtils;
import cn.rongcloud.schooltree.ui.circlesays.utils.ImageTools;
import cn.rongcloud.schooltree.ui.student.FilesParam;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageGridViewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts as an empty list, so a grid built with the no-argument constructor reports a single
	 * add cell.
	 */
	private List<FilesParam> list=new ArrayList<FilesParam>();
	public MessageGridViewAdapter()
	{}

	public MessageGridViewAdapter(Context mContext2,List<FilesParam> list)
	{
		mContext = mContext2;
		this.list=list;
		Log.e(" 2222 ",""+list.size());
	}

	public void setList(List<FilesParam> list)
	{
		this.list=list;
		notifyDataSetChanged();
		Log.e(" 3333 ",""+this.list.size());
	}

	/**
	 * Example: three files give four cells, the fourth being the add button. Nine files give nine
	 * cells and no add button. A null list gives just the add cell.
	 */
	public int getCount() {
		Log.e("  ",""+list.size());
		if(list == null)
		{
			return 1;
		}else if(list.size() == 9){
			return 9;
		} else
		{
			return list.size() + 1;
		}
	}

	/**
	 * With nine entries the position maps straight to the list. Otherwise position 0 yields null
	 * and positions 1 to size yield the entry one before, so with three files position 2 returns
	 * list.get(1).
	 */
	public Object getItem(int arg0) {
		if(list != null&&list.size()==9){
			return list.get(arg0) ;
		}else{
			if (list!=null)
			{
				if ((arg0-1)>=0&&arg0<=list.size())
				{
					return list.get(arg0 - 1);
				} else
				{
					return null;
				}
			}else
			{
				return null;
			}

		}
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_published_grida, null);
			holder = new ViewHolder();
			holder.item_grida_image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		if(isShowAddItem(position))
		{
			holder.item_grida_image.setImageResource(R.drawable.btn_add_pic);
			holder.item_grida_image.setBackgroundResource(R.color.white);
		}else {
			// The extension is the text after the last dot, lowercased. A name with no dot yields
			// the whole name, which matches no image type.
			File myfile = new File(list.get(position).getPath());
			String fileEndingName = myfile.getName().substring(myfile.getName().lastIndexOf(".") + 1, myfile.getName().length()).toLowerCase();
			if (fileEndingName.equals("jpg") || fileEndingName.equals("gif") || fileEndingName.equals("png")
					|| fileEndingName.equals("jpeg")|| fileEndingName.equals("bmp")) {
				Bitmap bitmap = BitmapFactory.decodeFile(list.get(position).getPath());
				if (bitmap == null) {
					holder.item_grida_image.setImageResource(R.mipmap.file);
				} else {
				// The half-size copy is the one saved and displayed. The full decode is recycled
				// right after scaling.
				Bitmap bitmap2 = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				bitmap.recycle();
				Date date = new Date(System.currentTimeMillis());
				System.out.println(System.currentTimeMillis());
				// The saved name is the current time to the second, so two images scaled in the
				// same second get the same name.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				String str = simpleDateFormat.format(date);
				System.out.println(str);
				ImageTools.savePhotoToSDCard(bitmap2, FileUtils.SDPATH, str);
				holder.item_grida_image.setImageBitmap(bitmap2);
				}
			} else {
				holder.item_grida_image.setImageResource(R.mipmap.file);
			}
			holder.item_grida_image.setBackgroundResource(R.color.white);

		}

		return convertView;
	}

	/**
	 * Returns null when no video thumbnail can be made. Otherwise the frame is cut down to the
	 * requested size and the full frame is recycled.
	 */
	private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight){
		Bitmap bitmap = null;
		//获取视频的缩略图
		bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
		if(bitmap != null) bitmap = ThumbnailUtils.extractThumbnail(bitmap, viewWidth, viewHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	};

	private boolean isShowAddItem(int position){
		// A null list counts as empty, so position 0 is then the add cell.
		int size= list == null ? 0: list.size();
		return position == size;
	}

	class ViewHolder
	{
		ImageView item_grida_image;
	}
}
