/*
 * ListView that measures itself to the full height of all its rows rather than to the height its
 * parent offers.
 */
package cn.rongcloud.schooltree.ui.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SearchListView extends ListView {


	public SearchListView(Context context) {
		super(context);
	}

	public SearchListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SearchListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}


	@SuppressWarnings("deprecation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by two because a MeasureSpec keeps its mode in the top two bits; AT_MOST
        // with this huge bound lets every row fit.
        int heightCount = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightCount);
	}
}
