/*
 * Hosts a SlidingMenu over the frame_content layout, with the left menu and the main content each
 * filled by a fragment replace. Subclasses drive the menu through thin wrappers. setMenuOffset
 * stores the applied behind offset, which the optional zoom transformer reads on every frame, so
 * offset and zoom share that field.
 */
package com.chen.smart.base.activity;

import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.chen.smart.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nineoldandroids.view.ViewHelper;
import com.midaza.lib.base.activity.BaseActivity;
import com.midaza.lib.base.utils.DimensionUtls;

public abstract class BaseSlidingMenuActivity extends BaseActivity{
	private SlidingMenu mSlidingMenu;
	private int mBehindOffset;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_content);
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// A scroll scale of zero keeps the menu still while the content slides over it.
		mSlidingMenu.setBehindScrollScale(0);
		mSlidingMenu.setFadeDegree(0f);
		mSlidingMenu.setMenu(R.layout.frame_left_menu);
		mSlidingMenu.attachToActivity(this, 0);
	}
	
	protected SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}
	
	protected void setMenuFragment(Fragment f) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.left_menu, f);
		fragmentTransaction.commit();
	}
	protected void setContentFragment(Fragment f) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.content, f);
		fragmentTransaction.commit();
	}
	
	/**
	 * Reads the offset back from the menu so the transformer uses the value the menu actually
	 * holds; until this runs the field is 0 and zoom adds no shift.
	 */
	protected void setMenuOffset(int offset) {
		mSlidingMenu.setBehindOffset(offset);
		mBehindOffset = mSlidingMenu.getBehindOffset();
	}
	
	protected void showContent() {
		mSlidingMenu.showContent();
	}
	protected void showMenu() {
		mSlidingMenu.showMenu();
	}
	
	protected void toggle() {
		mSlidingMenu.toggle();
	}
	
	protected void setUseContentZoom(boolean enable) {
		if (enable) {
			mSlidingMenu.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
				@Override
				public void transformCanvas(Canvas canvas, float percentOpen) {
					// Worked example: with a behind offset of 200 and percentOpen 0.5, content
					// shifts by -100 and scales to 0.8 + 0.2*0.5 = 0.9; fully open gives 0.8 about
					// the left edge at mid screen height.
					ViewHelper.setTranslationX(mSlidingMenu.getContent(), -(mBehindOffset*percentOpen));
					ViewHelper.setPivotX(mSlidingMenu.getContent(), 0);
					ViewHelper.setPivotY(mSlidingMenu.getContent(), DimensionUtls.getScreenHeight()/2);
					ViewHelper.setScaleY(mSlidingMenu.getContent(), 0.8f + 0.2f*(1-percentOpen));
					ViewHelper.setScaleX(mSlidingMenu.getContent(), 0.8f + 0.2f*(1-percentOpen));
				}
			});
		} else {
			// A null transformer stops the per-frame shift and scaling.
			mSlidingMenu.setAboveCanvasTransformer(null);
		}
	}
}
