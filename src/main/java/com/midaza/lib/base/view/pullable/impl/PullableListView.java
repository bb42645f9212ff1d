/*
 * Adds a second pair of pull indicators, created through the same factory methods, inside the
 * ListView itself: one as a non-selectable header and one as a footer, each hidden and wrapped in
 * a FrameLayout. When running starts with the running view shown, the base indicator is reset and
 * the list's own copy is shown in the running state instead, so it scrolls with the content.
 * onReset hides that copy again and, when the list is close to the matching end, repositions the
 * list and container before the base reset. mListViewExtrasEnabled gates all of this.
 */
package com.midaza.lib.base.view.pullable.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.midaza.lib.base.view.pullable.PullableAdapterView;
import com.midaza.lib.base.view.pullable.PullableBase;
import com.midaza.lib.base.view.pullable.indicator.Indicator;

/**
 * 根据滑动方向和指示器类型选择指示器面板放到 header or footer 中
 */
public class PullableListView extends PullableAdapterView<ListView> {
    /**
     * Set true in beforeInitIndicator; while it is false, onInitIndicator adds nothing and onReset
     * and onStartRunning fall back to the base behaviour.
     */
    private boolean mListViewExtrasEnabled;
    private Indicator mHeaderIndicator;
    private Indicator mFooterIndicator;

    public PullableListView(Context context) {
        this(context, null);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView onCreatePullableView(Context context) {
        ListView listView = new ListView(context);
        // Use Transparent color as Cache Hint
        listView.setCacheColorHint(Color.TRANSPARENT);
        return listView;
    }

    @Override
    protected void beforeInitIndicator() {
        mListViewExtrasEnabled = true;
    }

    @Override
    protected void onInitIndicator(Context context) {
        if (mListViewExtrasEnabled) {
            // One params object serves both wrappers: full width, content height, centred
            // horizontally.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity
                    .CENTER_HORIZONTAL);

            // Create Header ListView
            mHeaderIndicator = onCreatePullStartIndicator(context);
            if (mHeaderIndicator != null) {
                View headView = mHeaderIndicator.getIndicatorView();
                if (headView != null) {
                    headView.setVisibility(GONE);
                    final FrameLayout frameLayout = new FrameLayout(context);
                    frameLayout.addView(headView, lp);
                    // The FrameLayout wrapper lets the indicator be hidden with GONE without
                    // removing the header row; passing false keeps the row out of item selection.
                    mPullableView.addHeaderView(frameLayout, null, false);
                }
            }

            mFooterIndicator = onCreatePullEndIndicator(context);
            if (mFooterIndicator != null) {
                View footView = mFooterIndicator.getIndicatorView();
                if (footView != null) {
                    footView.setVisibility(View.GONE);
                    final FrameLayout frameLayout = new FrameLayout(context);
                    frameLayout.addView(footView, lp);
                    mPullableView.addFooterView(frameLayout, null, false);
                }
            }
        }
    }

    @Override
    protected void onReset() {
        if (!mListViewExtrasEnabled) {
            super.onReset();
        } else {
            Indicator listViewIndicator;
            int selection, scrollToHeight;
            boolean smoothScroll = true;

            // Example for PULL_END: getCount includes header and footer rows, so with 20 rows the
            // selection is 19; a last visible position of 18 differs by 1 and allows the scroll,
            // while 15 does not.
            if (getCurrentMode() == PullableBase.Mode.PULL_END) {
                listViewIndicator = mFooterIndicator;
                selection = mPullableView.getCount() - 1;
                scrollToHeight = getPullEndIndicatorSize();
                final int lastSelection = mPullableView.getLastVisiblePosition();
                smoothScroll = Math.abs(lastSelection - selection) <= 1;
            } else {
                listViewIndicator = mHeaderIndicator;
                selection = 0;
                scrollToHeight = -getPullStartIndicatorSize();
                final int firstSelection = mPullableView.getFirstVisiblePosition();
                smoothScroll = Math.abs(firstSelection - selection) <= 1;
            }

            // This only acts when onStartRunning made the list's copy visible; after hiding it,
            // the list jumps to the matching end row and the container scrolls by the indicator
            // size, which is negative for the start.
            if (listViewIndicator.getIndicatorView().getVisibility() == View.VISIBLE) {
                listViewIndicator.getIndicatorView().setVisibility(View.GONE);
                if (smoothScroll) {
                    mPullableView.setSelection(selection);
                    scrollTo(scrollToHeight);
                }
            }
            super.onReset();
        }
    }

    @Override
    protected void onStartRunning(boolean doScrll) {
        ListAdapter adapter = mPullableView.getAdapter();
        // Without extras, with the running view turned off, or with no adapter, the base handles
        // running unchanged.
        if (!mListViewExtrasEnabled || !getShowRunningView() || null == adapter) {
            super.onStartRunning(doScrll);
            return;
        }
        // The base is always told not to scroll here; any requested scroll is done below.
        super.onStartRunning(false);

        Indicator originalLoadingLayout;
        Indicator listViewLoadingLayout;
        Indicator oppositeListViewLoadingLayout;
        int selection, scrollToY;

        if (getCurrentMode() == PullableBase.Mode.PULL_END) {
            originalLoadingLayout = getPullEndIndicator();
            listViewLoadingLayout = mFooterIndicator;
            oppositeListViewLoadingLayout = mHeaderIndicator;
            selection = mPullableView.getCount() - 1;
            // Example for the start: pulled down to scrollY -150 with a 100 px start indicator
            // gives scrollToY -50.
            scrollToY = getScrollY() - getPullEndIndicatorSize();
        } else {
            originalLoadingLayout = getPullStartIndicator();
            listViewLoadingLayout = mHeaderIndicator;
            oppositeListViewLoadingLayout = mFooterIndicator;
            selection = 0;
            scrollToY = getScrollY() + getPullStartIndicatorSize();
        }
        // The base indicator is reset and the opposite list copy is hidden, so only the list's
        // copy on this side shows the running state.
        originalLoadingLayout.onStateChange(null, PullableBase.State.RESET);

        if (oppositeListViewLoadingLayout != null && oppositeListViewLoadingLayout.getIndicatorView() != null) {
            oppositeListViewLoadingLayout.getIndicatorView().setVisibility(View.GONE);
        }

        listViewLoadingLayout.getIndicatorView().setVisibility(View.VISIBLE);
        listViewLoadingLayout.onStateChange(null, PullableBase.State.RUNNING);

        // The container jumps by the indicator size, the list moves to the end row holding the
        // indicator, and the container then animates back to 0.
        if (doScrll) {
            hideRunningViewWhileScroll();
            scrollTo(scrollToY);
            mPullableView.setSelection(selection);
            smoothScrollTo(0);
        }
    }
}
