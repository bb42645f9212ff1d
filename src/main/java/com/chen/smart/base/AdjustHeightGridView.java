package com.chen.smart.base;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, so it can sit inside a scrolling list.
 */
public class AdjustHeightGridView extends GridView {

	public AdjustHeightGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
