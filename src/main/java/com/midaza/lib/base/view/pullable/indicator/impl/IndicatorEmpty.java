/*
 * Invisible indicator: a blank view that ignores both progress and state changes but still reports
 * a 100dp overflow distance.
 */
package com.midaza.lib.base.view.pullable.indicator.impl;

import android.content.Context;
import android.view.View;

import com.midaza.lib.base.view.pullable.PullableBase;
import com.midaza.lib.base.view.pullable.indicator.IndicatorBase;

public class IndicatorEmpty extends IndicatorBase {

    public IndicatorEmpty(Context context) {
        super(context);
    }

    @Override
    public View createIndicatorView(Context context) {
        return new View(context);
    }

    @Override
    public int getBeyondSize() {
        // Goes through the truncating base conversion, so density 2 gives 200px.
        return getPixelFromDp(100);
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

    }
}
