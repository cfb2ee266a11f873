/*
 * Adapter for a picture grid that always ends with one add cell. The count is the number of
 * bitmaps plus one. For example, with three bitmaps the count is 4, positions 0 to 2 show the
 * bitmaps, and position 3 shows btn_add_pic, for which getItem returns null. A null list in either
 * the constructor or setList becomes an empty list, so the grid then shows just the add cell.
 */
package cn.rongcloud.schooltree.ui.circlesays.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.schooltree.R;

/**
 * Grid of picked pictures followed by one "add" cell: position == number of pictures is the add
 * cell, the others show the pictures.
 */
public class GridViewAdapter extends BaseAdapter {

    private final Context mContext;
    private List<Bitmap> list = new ArrayList<Bitmap>();

    public GridViewAdapter(Context context, List<Bitmap> list) {
        this.mContext = context;
        if (list != null) {
            // A non-null list is kept as the same object, so the caller can change it and then
            // call notifyDataSetChanged to refresh the grid.
            this.list = list;
        }
    }

    public void setList(List<Bitmap> list) {
        this.list = list != null ? list : new ArrayList<Bitmap>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_published_grida, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
        // Views are recycled, so both branches set the image to clear whatever the reused cell
        // showed before.
        if (position < list.size()) {
            image.setImageBitmap(list.get(position));
        } else {
            image.setImageResource(R.drawable.btn_add_pic);
        }
        return convertView;
    }
}
