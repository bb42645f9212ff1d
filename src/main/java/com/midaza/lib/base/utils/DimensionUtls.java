/*
 * Converts dp to pixels and reports screen size from display metrics read once when the class
 * loads, so later rotation or display changes are not reflected.
 */
package com.midaza.lib.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.midaza.lib.base.ComLibBase;

public class DimensionUtls {

	/**
	 * dp转px
	 */
	public static int getPixelFromDp(float dp) {
		// Adding 0.5 before truncation rounds to nearest; at density 1.5, 5 dp gives 7.5 + 0.5 = 8
		// px.
		return (int) (sDensity * dp + 0.5);
	}

	public static int getScreenWidth() {
		return sScreenWidth;
	}

	public static int getScreenHeight() {
		return sScreenHeight;
	}

	/**
	 * Declared before the static block, so it is already set when that block runs.
	 */
	private static Context sContext = ComLibBase.getAppContext();
	private static float sDensity;
	private static int sScreenWidth;
	private static int sScreenHeight;

	static {
		WindowManager wm = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		sDensity = dm.density;
		sScreenWidth = dm.widthPixels;
		sScreenHeight = dm.heightPixels;
	}

	public static int getScreenHeightWithoutStatusBar(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// Subtracts the top of the visible window frame, which the status bar occupies, from the
		// height cached at class load.
		return getScreenHeight() - frame.top;
	}
}
