/*
 * Shared base for pull indicators: keeps the context, builds the indicator view once during
 * construction, and converts dp to pixels.
 */
package com.midaza.lib.base.view.pullable.indicator;

import android.content.Context;
import android.view.View;

public abstract class IndicatorBase implements Indicator {

    protected Context mContext;
    protected View mIndicatorView;

    public IndicatorBase(Context context) {
        this.mContext = context;
        // This runs before any subclass constructor body, so a subclass field assigned in
        // createIndicatorView must have no initializer.
        this.mIndicatorView = createIndicatorView(context);
    }

    @Override
    public final View getIndicatorView() {
        return mIndicatorView;
    }

    /**
     * The result is truncated, not rounded: 10dp gives 15px at density 1.5 and 13px at density
     * 1.33.
     */
    protected int getPixelFromDp(int dp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

}
