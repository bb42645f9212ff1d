/*
 * Stand-in for the SlidingMenu library, which no registry here serves: a menu behind the
 * activity's content, which slides aside to show it. It has only the members this project calls;
 * the menu opens and closes at once, without dragging or animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** The menu is at the left of the content. */
	public static final int LEFT = 0;
	/** attachToActivity takes the activity's content view. */
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	/**
	 * Called as the above or behind view draws, with how far the menu is open (0 to 1).
	 */
	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final Layer mBehind;
	private final Layer mAbove;
	private View mContent;
	private CanvasTransformer mAboveTransformer;
	private CanvasTransformer mBehindTransformer;
	private int mBehindOffset;
	private float mBehindScrollScale;
	private float mFadeDegree;
	private float mPercentOpen;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new Layer(context, false);
		mAbove = new Layer(context, true);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		applyPercentOpen(0);
	}

	/**
	 * Holds the menu or the content, and draws through the transformer set for it.
	 */
	private class Layer extends FrameLayout {
		private final boolean mIsAbove;

		Layer(Context context, boolean isAbove) {
			super(context);
			mIsAbove = isAbove;
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			CanvasTransformer transformer = mIsAbove ? mAboveTransformer : mBehindTransformer;
			canvas.save();
			if (transformer != null) {
				transformer.transformCanvas(canvas, mPercentOpen);
			}
			super.dispatchDraw(canvas);
			canvas.restore();
		}
	}

	/**
	 * The menu view, inflated from the layout, goes behind the content.
	 */
	public void setMenu(int layoutResId) {
		mBehind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mBehind, true);
	}

	/**
	 * Takes the activity's content view above the menu and puts this view in its place, whatever
	 * the style.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// The content keeps the window's background, so the menu doesn't show through it.
		TypedArray window = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
		mAbove.setBackground(window.getDrawable(0));
		window.recycle();
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		mContent = contentParent.getChildAt(0);
		contentParent.removeView(mContent);
		mAbove.addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getContent() {
		return mContent;
	}

	/**
	 * How much of the content stays in sight when the menu is open, in pixels.
	 */
	public void setBehindOffset(int behindOffset) {
		mBehindOffset = behindOffset;
		((LayoutParams) mBehind.getLayoutParams()).rightMargin = behindOffset;
		mBehind.requestLayout();
		applyPercentOpen(mPercentOpen);
	}

	public int getBehindOffset() {
		return mBehindOffset;
	}

	/**
	 * Only LEFT is offered, so the mode changes nothing.
	 */
	public void setMode(int mode) {
	}

	/**
	 * The menu opens and closes only when asked, not by dragging, so the touch mode changes nothing.
	 */
	public void setTouchModeAbove(int touchMode) {
	}

	/**
	 * How far the menu moves with the content as it opens, from 0 (it stays) to 1 (it moves as far).
	 */
	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
		applyPercentOpen(mPercentOpen);
	}

	/**
	 * How much the menu fades while it is closed, from 0 (not at all) to 1.
	 */
	public void setFadeDegree(float fadeDegree) {
		mFadeDegree = fadeDegree;
		applyPercentOpen(mPercentOpen);
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
		mAboveTransformer = transformer;
		mAbove.invalidate();
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		mBehindTransformer = transformer;
		mBehind.invalidate();
	}

	public void showMenu() {
		applyPercentOpen(1);
	}

	public void showContent() {
		applyPercentOpen(0);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return mPercentOpen > 0;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyPercentOpen(mPercentOpen);
	}

	/**
	 * Moves the content aside by the menu's width times the share open; a closed menu is hidden,
	 * so it takes no touches.
	 */
	private void applyPercentOpen(float percentOpen) {
		mPercentOpen = percentOpen;
		int menuWidth = Math.max(0, getWidth() - mBehindOffset);
		mAbove.setTranslationX(menuWidth * percentOpen);
		mBehind.setTranslationX(-menuWidth * (1 - percentOpen) * mBehindScrollScale);
		mBehind.setAlpha(1 - mFadeDegree * (1 - percentOpen));
		mBehind.setVisibility(percentOpen > 0 ? VISIBLE : INVISIBLE);
		mAbove.invalidate();
		mBehind.invalidate();
	}
}
