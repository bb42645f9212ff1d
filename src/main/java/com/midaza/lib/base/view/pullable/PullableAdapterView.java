/*
 * Adds pull readiness for AbsListView content, always in the vertical direction. A pull from the
 * start is allowed when there is no adapter or no items, or when the first visible position is 0
 * or 1 and the first child's top is not above the list's top. A pull from the end applies the
 * mirror test to the last two positions. The class also registers itself as the list's scroll
 * listener and forwards each callback to the listener given to setOnScrollListenre.
 */
package com.midaza.lib.base.view.pullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;

/**
 * 带有 adapter 的可下拉界面 基类
 *
 * @param <T>
 */
public abstract class PullableAdapterView<T extends AbsListView> extends PullableBase<T> implements
        AbsListView.OnScrollListener {
    private OnScrollListener mOnScrollListener;

    public PullableAdapterView(Context context) {
        this(context, null);
    }

    public PullableAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A list holds only one scroll listener, so calling setOnScrollListener on it directly
        // would replace this forwarder; use setOnScrollListenre instead.
        mPullableView.setOnScrollListener(this);
    }

    @Override
    protected Orientation onGetPullDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyPullStart() {
        Adapter adapter = mPullableView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            if (mPullableView.getFirstVisiblePosition() <= 1) {
                View firstVisibleChild = mPullableView.getChildAt(0);
                if (firstVisibleChild != null) {
                    return firstVisibleChild.getTop() >= mPullableView.getTop();
                }
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyPullEnd() {
        Adapter adapter = mPullableView.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            int lastItemPosition = adapter.getCount() - 1;
            int lastVisiblePosition = mPullableView.getLastVisiblePosition();

            // Example: with 10 items, a last visible position of 8 passes (8 >= 8); if the first
            // visible position is 3, the child index is 5, and that child's bottom must not pass
            // the list's bottom.
            if (lastVisiblePosition >= lastItemPosition - 1) {
                final int childIndex = lastVisiblePosition
                        - mPullableView.getFirstVisiblePosition();
                final View lastVisibleChild = mPullableView.getChildAt(childIndex);
                if (lastVisibleChild != null) {
                    return lastVisibleChild.getBottom() <= mPullableView.getBottom();
                }
            }
        }

        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public final void setOnScrollListenre(OnScrollListener listener) {
        mOnScrollListener = listener;
    }
}
