/*
 * Caches a list row's inflated view and its child views so adapters can reuse recycled rows
 * without searching the view tree again.
 */
package cn.rongcloud.schooltree.ui.message;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder
{
    private SparseArray<View> mViews;
    private View mConvertView;

    private ViewHolder(View convertView)
    {
        mViews = new SparseArray<>();
        mConvertView = convertView;
        // Storing the holder as the view's tag is how newInstance gets it back from a recycled
        // convertView.
        mConvertView.setTag(this);
    }

    public static ViewHolder newInstance(Context context,View convertView,ViewGroup parent,int layoutId,int position)
    {
        if (convertView==null)
        {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new ViewHolder(itemView);
        }else {
            return (ViewHolder) convertView.getTag();
        }
    }
    /**
     * The first lookup of each id searches the view tree and caches the result; the caller picks
     * the return type unchecked.
     */
    public <T extends View> T findViewById(int viewId)
    {
        View view = mViews.get(viewId);
        if (view==null){
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId,view);
        }
        return (T) view;
    }

    public View getConvertView()
    {
        return mConvertView;
    }
}
