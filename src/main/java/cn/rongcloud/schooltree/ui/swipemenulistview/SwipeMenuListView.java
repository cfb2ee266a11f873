/*
 * Lets a row be dragged left to reveal its menu buttons. MenuAdapter wraps every row of the
 * caller's adapter in a SwipeMenuLayout and fills its menu from the SwipeMenuCreator on each bind.
 * Touches go through onInterceptTouchEvent, which records the row in onDown and takes over the
 * gesture once a horizontal drag passes the touch slop. onTouchEvent then moves the row and, on
 * release, either snaps it open or animates it closed. mOpenView tracks the row last left open,
 * and a touch on any other row closes it.
 */
package cn.rongcloud.schooltree.ui.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows reveal the buttons made by the SwipeMenuCreator when swiped left. A tap on
 * a button calls OnMenuItemClickListener.onMenuItemClick(position, menu, index); when that returns
 * false the row closes again.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private Interpolator mCloseInterpolator;
    /**
     * Distance in pixels a finger must travel before a move counts as a drag, taken from
     * ViewConfiguration.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Row offset at touch-down, so a drag that starts on an open row continues from its open
     * position instead of jumping back to 0.
     */
    private float mStartOffset;
    /**
     * Adapter position under the last touch-down, INVALID_POSITION when it was not over a row;
     * reported to the OnSwipeListener.
     */
    private int mTouchPosition = INVALID_POSITION;
    /**
     * Row under the last touch-down, or null when that spot held no SwipeMenuLayout; a swipe can
     * only start when it is set.
     */
    private SwipeMenuLayout mTouchView;
    /**
     * Row left open by the last swipe; the next touch-down on a different row closes it.
     */
    private SwipeMenuLayout mOpenView;
    private boolean mSwiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.mOnSwipeListener = listener;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        this.mCloseInterpolator = interpolator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped so each row comes back as a SwipeMenuLayout; null still clears
        // the list.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The down event is only recorded, never taken, so rows still receive their taps. Once a
        // move qualifies as a swipe, returning true hands the rest of the gesture to onTouchEvent.
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (action == MotionEvent.ACTION_MOVE && !mSwiping && shouldStartSwipe(ev)) {
            startSwipe(ev);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Also checked here because, when no row consumes the down event, later moves
                // reach the list directly without passing through onInterceptTouchEvent.
                if (!mSwiping && shouldStartSwipe(ev)) {
                    startSwipe(ev);
                }
                if (mSwiping) {
                    // The row follows the finger from its starting offset; setOffset clamps the
                    // result, so dragging past the menu width, or right of closed, has no further
                    // effect.
                    mTouchView.setOffset(mStartOffset + ev.getX() - mDownX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Past half the menu width the row snaps fully open; otherwise it slides shut.
                    // For example, with a 360-pixel menu an offset of -200 opens the row and -150
                    // closes it.
                    if (mTouchView.getOffset() < -mTouchView.getMenuWidth() / 2f) {
                        mTouchView.setOffset(-mTouchView.getMenuWidth());
                        mOpenView = mTouchView;
                    } else {
                        mTouchView.close(mCloseInterpolator);
                    }
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchPosition);
                    }
                    // Consuming the release keeps ListView from treating the end of a swipe as a
                    // click on the row.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        // pointToPosition gives INVALID_POSITION (-1) off any row. getChildAt then gets an
        // out-of-range index and returns null, so mTouchView stays null and no swipe can start.
        mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
        View row = getChildAt(mTouchPosition - getFirstVisiblePosition());
        mTouchView = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
        // Touching the open row again leaves it open so it can be dragged further or shut;
        // touching anywhere else closes it.
        if (mOpenView != null && mOpenView != mTouchView) {
            mOpenView.close(mCloseInterpolator);
            mOpenView = null;
        }
        mStartOffset = mTouchView != null ? mTouchView.getOffset() : 0;
    }

    private boolean shouldStartSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // The drag must exceed the slop and be more horizontal than vertical. With a slop of 16, a
        // move of 20 across and 5 down starts a swipe, while 20 across and 25 down is left to
        // scrolling. Using the absolute value lets a rightward drag close an open row.
        return mTouchView != null && mTouchView.getMenuWidth() > 0 && dx > mTouchSlop && dx > dy;
    }

    private void startSwipe(MotionEvent ev) {
        mSwiping = true;
        if (getParent() != null) {
            // Keeps ancestors such as a scrolling parent from taking over the horizontal gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The list's own press and scroll handling ends here.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (mOnSwipeListener != null) {
            mOnSwipeListener.onSwipeStart(mTouchPosition);
        }
    }

    /**
     * Called for every bound row, so the creator may fill each menu differently; with no creator
     * the menu is empty and that row cannot be swiped.
     */
    private SwipeMenu createMenu() {
        SwipeMenu menu = new SwipeMenu(getContext());
        if (mMenuCreator != null) {
            mMenuCreator.create(menu);
        }
        return menu;
    }

    private void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            // The listener returns true to keep the row open; without a listener the row always
            // closes. layout.position is the adapter position from the row's most recent bind.
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(layout.position, menu, index);
        }
        if (!keepOpen) {
            layout.close(mCloseInterpolator);
        }
    }

    /**
     * A row: the adapter's view with the menu buttons beside its right edge, moved into sight by a
     * left swipe.
     */
    public class SwipeMenuLayout extends FrameLayout {

        private View contentView;
        private LinearLayout menuView;
        private int menuWidth;
        /**
         * Horizontal shift of the row, kept between -menuWidth (fully open) and 0 (closed).
         */
        private float offset;
        private int position;
        /**
         * Running close animation, cancelled before a new one starts or the row is rebound, so it
         * cannot move a row that now shows other data.
         */
        private ValueAnimator closeAnimator;

        SwipeMenuLayout(Context context) {
            super(context);
        }

        public View getContentView() {
            return contentView;
        }

        /** The menu buttons, one child per SwipeMenuItem in order. */
        public LinearLayout getMenuView() {
            return menuView;
        }

        /**
         * Reuses the content view when the wrapped adapter returned the same one. Otherwise the
         * old content is dropped and the new one is first detached from any earlier parent,
         * because addView rejects a view that already has one.
         */
        void bind(View content, final SwipeMenu menu, int position) {
            this.position = position;
            if (contentView != content) {
                if (contentView != null) {
                    removeView(contentView);
                }
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                // Keeps the content's own height, defaulting to wrap content; the width always
                // fills the row.
                int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
                // Index 0 puts the content first, so the menu added later is drawn over it.
                addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                contentView = content;
            }
            if (menuView != null) {
                removeView(menuView);
            }
            // The menu is rebuilt on each bind because the creator may give each row different
            // items.
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            menuWidth = 0;
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItem(i);
                ImageView itemView = new ImageView(getContext());
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                itemView.setBackground(item.getBackground());
                if (item.getIcon() != 0) {
                    itemView.setImageResource(item.getIcon());
                }
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(SwipeMenuLayout.this, menu, index);
                    }
                });
                // Each button takes its item's width and the full row height; menuWidth is their
                // sum, so two items of 180 give 360.
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            // Gravity END pins the menu to the right edge; setOffset(0) then shifts it menuWidth
            // to the right, out of sight.
            addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.END));
            if (closeAnimator != null) {
                closeAnimator.cancel();
            }
            setOffset(0);
        }

        int getMenuWidth() {
            return menuWidth;
        }

        float getOffset() {
            return offset;
        }

        void setOffset(float value) {
            // Clamping keeps the shift between closed and fully open. With a 360-pixel menu, -500
            // becomes -360, which moves the content 360 to the left and leaves the menu at
            // translation 0, fully in view.
            offset = Math.max(-menuWidth, Math.min(0, value));
            contentView.setTranslationX(offset);
            menuView.setTranslationX(menuWidth + offset);
        }

        void close(Interpolator interpolator) {
            if (closeAnimator != null) {
                closeAnimator.cancel();
            }
            // Animates from wherever the row is now to 0 over 250 ms, using the ValueAnimator
            // default curve when no interpolator is set.
            closeAnimator = ValueAnimator.ofFloat(offset, 0);
            closeAnimator.setDuration(250);
            if (interpolator != null) {
                closeAnimator.setInterpolator(interpolator);
            }
            closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Float) animation.getAnimatedValue());
                }
            });
            closeAnimator.start();
        }
    }

    /** Wraps each row of the caller's adapter in a SwipeMenuLayout. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            // A recycled SwipeMenuLayout gives its inner content view back to the wrapped adapter,
            // so the caller's own recycling still works; any other convertView is passed on as is.
            View content = mAdapter.getView(position, layout != null ? layout.getContentView() : convertView, parent);
            if (layout == null) {
                layout = new SwipeMenuLayout(getContext());
            }
            // The creator is asked after the row is bound, since callers set it while binding.
            layout.bind(content, createMenu(), position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        /**
         * View types come from the wrapped adapter, so a layout is recycled only into rows of the
         * same type, whose content view that adapter can reuse.
         */
        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
