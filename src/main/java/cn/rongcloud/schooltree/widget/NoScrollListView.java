package cn.rongcloud.schooltree.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.rongcloud.schooltree.ui.searchview.SearchListView;

/**
 * A ListView that measures all its rows and takes their full height (for lists inside scrolling
 * parents). Same as SearchListView.
 */
public class NoScrollListView extends SearchListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
