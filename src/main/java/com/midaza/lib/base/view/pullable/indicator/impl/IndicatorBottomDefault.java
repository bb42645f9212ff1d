/*
 * Footer indicator for pull-up loading. It shows a centered, gray, 17sp label inside a padded
 * wrapper. The label text follows the pull state and ignores pull progress, and the indicator
 * reports no overflow distance and does not allow running while overflowing.
 */
package com.midaza.lib.base.view.pullable.indicator.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midaza.lib.base.utils.DimensionUtls;
import com.midaza.lib.base.view.pullable.PullableBase;
import com.midaza.lib.base.view.pullable.indicator.IndicatorBase;

public class IndicatorBottomDefault extends IndicatorBase {

    /**
     * The super constructor sets this through createIndicatorView, and it keeps that value because
     * the field has no initializer.
     */
    private TextView mTextView;

    public IndicatorBottomDefault(Context context) {
        super(context);
    }

    @Override
    public View createIndicatorView(Context context) {
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTextView.setTextColor(Color.GRAY);
        // One padding value is used twice: as the label's top and bottom padding, and doubled as
        // the wrapper's left and right padding.
        int padding = DimensionUtls.getPixelFromDp(10f);
        mTextView.setPadding(0, padding, 0, padding);

        LinearLayout ll = new LinearLayout(context);
        ll.setGravity(Gravity.CENTER);
        ll.addView(mTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ll.setPadding(padding * 2, 0, padding * 2, 0);

        return ll;
    }

    @Override
    public int getBeyondSize() {
        return 0;
    }

    @Override
    public boolean isBeyondCanRun() {
        return false;
    }

    @Override
    public void onPull(float pullProgress) {

    }

    @Override
    public void onStateChange(PullableBase.State stateOld, PullableBase.State stateNew) {
        // Any other state, such as RESET, leaves the previous text in place, and the label stays
        // blank until one of these three states first arrives.
        switch (stateNew) {
            case PULL_TO_RUN:
                mTextView.setText("上拉加载更多");
                break;
            case RELEASE_TO_RUN:
                mTextView.setText("松开加载");
                break;
            case RUNNING:
                mTextView.setText("加载中...");
                break;
        }
    }
}
