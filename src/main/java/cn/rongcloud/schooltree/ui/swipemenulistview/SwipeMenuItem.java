/*
 * Plain holder for one swipe button's settings, read by SwipeMenuListView when it builds a row.
 */
package cn.rongcloud.schooltree.ui.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: background, width in pixels and icon.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable background;
    /**
     * Pixels, used both as the button width and added into the row's menu width; left at 0, the
     * button takes no space.
     */
    private int width;
    /**
     * Drawable resource id; 0, the default, means no icon is set.
     */
    private int icon;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }
}
