/*
 * Wraps a ViewPager so it can be pulled horizontally at both ends. A pull from the start is
 * allowed only on the first page, a pull from the end only on the last page, and neither without
 * an adapter. Both indicators are anonymous IndicatorEmpty subclasses that ignore pull progress
 * and state changes and report a beyond size of half the screen width minus 40.
 */
package com.midaza.lib.base.view.pullable.impl;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.midaza.lib.base.utils.DimensionUtls;
import com.midaza.lib.base.view.pullable.PullableBase;
import com.midaza.lib.base.view.pullable.indicator.IndicatorBase;
import com.midaza.lib.base.view.pullable.indicator.impl.IndicatorEmpty;

/**
 * 封装 ViewPager 使其支持横向拉动
 * 建议 该控件 单独一屏使用，不建议嵌套。横向滚动手指容易碰到禁止方向控制
 */
public class PullableViewPager extends PullableBase<ViewPager> {

    public PullableViewPager(Context context) {
        this(context, null);
        // FRICTION is changed only by this one-argument constructor, after the two-argument
        // constructor has already run.
        FRICTION = 1.5f;
    }

    public PullableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(PullableBase.Mode.BOTH);
    }

    @Override
    protected ViewPager onCreatePullableView(Context context) {
        return new ViewPager(context);
    }

    @Override
    protected PullableBase.Orientation onGetPullDirection() {
        return PullableBase.Orientation.HORIZONTAL;
    }

    @Override
    protected void onInitIndicator(Context context) {
    }

    @Override
    protected IndicatorBase onCreatePullStartIndicator(Context context) {
        return getIndicator(context);
    }

    @Override
    protected IndicatorBase onCreatePullEndIndicator(Context context) {
        return getIndicator(context);
    }

    private IndicatorBase getIndicator(Context context) {
        return new IndicatorEmpty(context) {
            @Override
            public int getBeyondSize() {
                // Example: a screen width of 1080 gives 1080 / 2 - 40 = 500.
                return DimensionUtls.getScreenWidth() / 2 - 40;
            }

            @Override
            public void onPull(float scale) {
            }

            @Override
            public void onStateChange(PullableBase.State stateOld, PullableBase.State stateNew) {
                // Every state falls to default and returns, so no state change has any effect.
                switch (stateNew) {
                    default:
                        return;
                }
            }
        };
    }

    @Override
    protected boolean isReadyPullStart() {
        ViewPager vp = getPullableView();
        return vp.getAdapter() != null && vp.getCurrentItem() == 0;
    }

    @Override
    protected boolean isReadyPullEnd() {
        ViewPager vp = getPullableView();
        // With 5 pages, the end is ready only when the current item is 4.
        return vp.getAdapter() != null && vp.getCurrentItem() == vp.getAdapter().getCount() - 1;
    }
}
