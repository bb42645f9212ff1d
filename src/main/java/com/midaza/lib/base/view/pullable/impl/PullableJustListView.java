/*
 * Wraps a plain ListView that can be pulled at both ends, using IndicatorEmpty for both indicators
 * and no extra indicator setup.
 */
package com.midaza.lib.base.view.pullable.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.midaza.lib.base.view.pullable.PullableAdapterView;
import com.midaza.lib.base.view.pullable.PullableBase;
import com.midaza.lib.base.view.pullable.indicator.IndicatorBase;
import com.midaza.lib.base.view.pullable.indicator.impl.IndicatorEmpty;

/**
 * 仅仅封装了 ListView
 */
public class PullableJustListView extends PullableAdapterView<ListView> {

    public PullableJustListView(Context context) {
        this(context, null);
    }

    public PullableJustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both ends are enabled at construction; whether a pull may start is still decided by the
        // readiness checks inherited from PullableAdapterView.
        setMode(PullableBase.Mode.BOTH);
    }

    @Override
    protected ListView onCreatePullableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected IndicatorBase onCreatePullStartIndicator(Context context) {
        return new IndicatorEmpty(context);
    }

    @Override
    protected IndicatorBase onCreatePullEndIndicator(Context context) {
        return new IndicatorEmpty(context);
    }

    @Override
    protected void onInitIndicator(Context context) {
    }
}
