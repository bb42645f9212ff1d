/*
 * Shows the full text of one crash log in a selectable TextView inside a ScrollView, both built in
 * code, under a title with the default home action. The log arrives as a Serializable extra keyed
 * by CrashLog's simple class name. When there is no log, the screen closes before setting any
 * content.
 */
package com.midaza.lib.base.exception;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midaza.lib.base.activity.BaseActivity;
import com.midaza.lib.base.utils.DimensionUtls;
import com.midaza.lib.base.view.BaseTitle;

/**
 * Shows the whole text of the CrashLog passed under CrashLog's simple class name.
 */
public class CrashLogDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashLog log = (CrashLog) getIntent().getSerializableExtra(CrashLog.class.getSimpleName());
		if (log == null) {
			finish();
			return;
		}
		// Ten dp converted to pixels for the screen's density, used as padding on all four sides.
		int padding = DimensionUtls.getPixelFromDp(10);
		TextView tv = new TextView(this);
		tv.setPadding(padding, padding, padding, padding);
		tv.setTextIsSelectable(true);
		tv.setText(log.getContent());
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(tv);
		setContentView(scrollView);
	}

	@Override
	protected BaseTitle.BaseTitleParams getBaseTitleParams() {
		return new BaseTitle.BaseTitleParams(getDefaultHomeAction(), "CrashLog详情");
	}
}
