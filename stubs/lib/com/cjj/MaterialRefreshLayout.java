// Stand-in for com.cjj.MaterialRefreshLayout of the MaterialRefreshLayout library
// (com.cjj.materialrefeshlayout), which no registry here serves. A FrameLayout around one
// list/grid child: pulling down at the top calls onRefresh, pulling up at the end with load-more on
// calls onRefreshLoadMore. Only the members the app calls, plus the library's autoRefresh() and
// autoRefreshLoadMore().
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Unlike the library, which draws a header with a wave and a progress circle above the content and
 * animates it, this stub draws no header or footer. A drag only shifts the first child by half the
 * drag distance, and that shift is reset on release and by finishRefresh.
 */
public class MaterialRefreshLayout extends FrameLayout {

    private MaterialRefreshListener listener;
    private boolean isLoadMore;
    private boolean isRefreshing;
    private boolean isLoadMoreing;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private boolean dragging;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) {
        this.listener = refreshListener;
    }

    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    /** Starts a refresh as if the user had pulled down. */
    public void autoRefresh() {
        startRefresh();
    }

    /** Starts a load-more as if the user had pulled up at the end; needs setLoadMore(true). */
    public void autoRefreshLoadMore() {
        if (!isLoadMore) {
            throw new RuntimeException("you must setLoadMore true");
        }
        startLoadMore();
    }

    public void finishRefresh() {
        isRefreshing = false;
        setContentOffset(0);
    }

    public void finishRefreshLoadMore() {
        isLoadMoreing = false;
        setContentOffset(0);
    }

    private void startRefresh() {
        isRefreshing = true;
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        isLoadMoreing = true;
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void setContentOffset(float offset) {
        View child = content();
        if (child != null) {
            child.setTranslationY(offset);
        }
    }

    private boolean canPull(float dy) {
        View child = content();
        if (child == null || isRefreshing || isLoadMoreing) {
            return false;
        }
        if (dy > touchSlop) {
            return !child.canScrollVertically(-1);
        }
        return isLoadMore && dy < -touchSlop && !child.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull(dy)) {
                    dragging = true;
                }
                if (dragging) {
                    setContentOffset(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setContentOffset(0);
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dy >= triggerDistance) {
                        startRefresh();
                    } else if (dy <= -triggerDistance && isLoadMore) {
                        startLoadMore();
                    }
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
