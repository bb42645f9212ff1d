/*
 * Hosts a left sliding menu and a content frame. While the menu opens, the content is shifted and
 * shrunk. A click on a menu item builds that item's fragment, puts it in R.id.content, keeps it in
 * mFragment and invalidates the options menu. onPrepareOptionsMenu then inflates refresh or search
 * items depending on the fragment's type. Those items are handed to mFragment, while the action
 * bar's home button toggles the menu. setActionBarIcon reaches into the action bar's private view
 * by reflection to change its icon.
 */
package com.chen.smart;

import android.app.ActionBar;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.chen.smart.ui.fragment.menu.DeviceListFragment;
import com.chen.smart.ui.fragment.menu.HomeFragment;
import com.chen.smart.ui.fragment.menu.MenuFragment;
import com.chen.smart.ui.fragment.menu.RoomListFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nineoldandroids.view.ViewHelper;
import com.midaza.lib.base.utils.DimensionUtls;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainActivity_old extends SlidingFragmentActivity implements MenuFragment.OnMenuItemClickListener {

	private SlidingMenu mSlidingMenu;

	/**
	 * Width in pixels of the content strip left visible when the menu is open, taken from 50dp.
	 */
	int mOffset;
	boolean mUseAboveCanvasTransformer;
	/**
	 * Content fragment now shown. It decides which options menu is inflated and receives refresh
	 * and search selections.
	 */
	Fragment mFragment;
	
	ActionBar mActionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.frame_left_menu);
		setContentView(R.layout.frame_content);
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setBackgroundResource(R.drawable.gradient_slidingmenu_bg);
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mOffset = DimensionUtls.getPixelFromDp(50.0F);
		mSlidingMenu.setBehindOffset(mOffset);
		mSlidingMenu.setFadeDegree(0.35f);
		// The menu opens by dragging only from the content's edge margin, not from anywhere on it.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Only the menu fragment is placed here. The content frame stays empty until the first
		// menu click.
		fragmentTransaction.replace(R.id.left_menu, new MenuFragment());
		fragmentTransaction.commit();
		
		mUseAboveCanvasTransformer = true;
		if (mUseAboveCanvasTransformer) {
			// slide the content aside and shrink it to 80% while the menu opens
			mSlidingMenu
					.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
						@Override
						public void transformCanvas(Canvas canvas,
								float percentOpen) {
							// Content moves left by offset times percentOpen, so with an offset of
							// 150px and half open it moves by -75px.
							ViewHelper
									.setTranslationX(mSlidingMenu.getContent(),
											-(mSlidingMenu
													.getBehindOffset() * percentOpen));
							// With the pivot at the left edge and mid-height, scaling pulls the
							// content toward its left middle.
							ViewHelper.setPivotX(mSlidingMenu.getContent(), 0.0F);
							ViewHelper.setPivotY(mSlidingMenu.getContent(),
									DimensionUtls.getScreenHeight() / 2);
							// Scale is 1.0 when closed, 0.9 when half open ((1-0.5)*0.2+0.8) and
							// 0.8 when fully open.
							ViewHelper.setScaleY(mSlidingMenu.getContent(),
									(1 - percentOpen) * 0.2f + 0.8f);
							ViewHelper.setScaleX(mSlidingMenu.getContent(),
									(1 - percentOpen) * 0.2f + 0.8f);
						}
					});
		}
		
		initActionBar();
	}

	void initActionBar() {
		mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.lib_base_color_base_title_bg));
	}
	
	/**
	 * Reads the action bar's private mActionView field and calls its setIcon(int) by reflection.
	 * Any exception is printed and ignored, and the icon is then left unchanged.
	 */
	void setActionBarIcon(int resId) {
		try {
			Field field = mActionBar.getClass().getDeclaredField("mActionView");
			if (field != null) {
				field.setAccessible(true);
				ViewGroup v = (ViewGroup) field.get(mActionBar);
				Method method = v.getClass().getDeclaredMethod("setIcon", int.class);
				if (method != null) {
					method.invoke(v, resId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu depends on the current fragment type: refresh for home, search for the room and
		// device lists. No fragment adds nothing. The menu is cleared first, since it is prepared
		// again each time it opens.
		menu.clear();
		if (mFragment != null) {
			if (mFragment instanceof HomeFragment) {
				getMenuInflater().inflate(R.menu.menu_refresh, menu);
			} else if (mFragment instanceof RoomListFragment) {
				getMenuInflater().inflate(R.menu.menu_search, menu);
			} else if (mFragment instanceof DeviceListFragment) {
				getMenuInflater().inflate(R.menu.menu_search, menu);
			}
		}
		return super.onPrepareOptionsMenu(menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button, shown as up by initActionBar, toggles the sliding menu.
		case android.R.id.home:
			toggle();
			return true;
		case R.id.action_refresh:
		// Refresh and search are left to the current fragment. With no fragment they fall through
		// to the superclass.
		case R.id.action_search:
			if (mFragment != null) {
				return mFragment.onOptionsItemSelected(item);
			}
			break;
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onMenuItemClick(MenuFragment.MenuItem item) {
		if (item != null) {
			setTitle(item.getName());
			mSlidingMenu.showContent();
			if (item.getClazz() != null) {
				try {
					Fragment fragment = item.getClazz().newInstance();
					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.content, fragment).commit();
					// mFragment is updated only after the transaction has been committed without
					// an exception.
					mFragment = fragment;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Makes onPrepareOptionsMenu run again so the items match the new fragment. This also
			// runs when the item had no class or creation failed.
			invalidateOptionsMenu();
		} else {
			// A null item only closes the menu.
			mSlidingMenu.showContent();
		}
	}
}
