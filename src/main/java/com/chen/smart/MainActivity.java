/*
 * Runs a sliding-menu screen. MenuFragment lists the sections, and a click on one builds that
 * section's fragment and swaps it into R.id.content. The title bar's left action toggles the menu.
 * Content fragments that implement ActionRegistrant add their own title actions. The class of the
 * fragment now shown is kept in mFragemntClass, and the back key uses it to step from the open
 * menu back to menu item 0 before leaving.
 */
package com.chen.smart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.chen.smart.base.activity.BaseSlidingMenuActivity;
import com.chen.smart.ui.fragment.menu.HomeFragment;
import com.chen.smart.ui.fragment.menu.MenuFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.midaza.lib.base.utils.DimensionUtls;
import com.midaza.lib.base.view.BaseTitle;

public class MainActivity extends BaseSlidingMenuActivity implements MenuFragment.OnMenuItemClickListener {

	MenuFragment mMenuFragment;
	SlidingMenu mSlidingMenu;
	/**
	 * Class of the fragment last placed in R.id.content. It stays null until a menu click creates
	 * one, and it is changed only when creation succeeds.
	 */
	Class<? extends Fragment> mFragemntClass;
	
	/** Implemented by content fragments that contribute actions to the title bar. */
	public interface ActionRegistrant {
		/**
		 * Called each time the fragment is installed. The returned actions are added after the
		 * previous fragment's actions have been cleared.
		 */
		BaseTitle.BaseAction[] registerActions();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu fragment is kept in a field so that back handling can select an item in it.
		setMenuFragment(mMenuFragment = new MenuFragment());
        setMenuOffset(DimensionUtls.getPixelFromDp(80.0F));
        setUseContentZoom(true);
        mSlidingMenu = getSlidingMenu();
        mSlidingMenu.setBackgroundResource(R.drawable.gradient_slidingmenu_bg);
	}
	
	@Override
	protected BaseTitle.BaseTitleParams getBaseTitleParams() {
		// The left action opens or closes the menu. The title starts empty and is set from each
		// clicked menu item.
		return new BaseTitle.BaseTitleParams(new BaseTitle.BaseAction() {

			@Override
			public int getDrawable() {
				return R.drawable.menu_normal;
			}

			@Override
			public void doAction(View v) {
				MainActivity.this.toggle();
			}
		}, "");
	}

	@Override
	public void onMenuItemClick(MenuFragment.MenuItem item) {
		// A null item only closes the menu and leaves the content as it is.
		if (item != null) {
			setBaseTitle(item.getName());
			showContent();
			if (item.getClazz() != null) {
				try {
					// newInstance needs a public no-argument constructor. Any failure is caught,
					// and the previous fragment, class and actions stay as they were.
					Fragment fragment = item.getClazz().newInstance();
					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.content, fragment).commit();
					mFragemntClass = item.getClazz();
					// Clearing first keeps actions from earlier fragments from piling up on the
					// title bar.
					clearActions();
					if (fragment instanceof ActionRegistrant) {
						addAction(((ActionRegistrant) fragment).registerActions());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			showContent();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first opens a closed menu. With the menu open, it selects item 0 unless
		// HomeFragment is shown, and only then leaves the activity. A null mFragemntClass also
		// selects item 0.
		if (!mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.showMenu();
		} else {
			if (mFragemntClass != HomeFragment.class) {
				mMenuFragment.selectedMenuItem(0, false);
			} else {
				super.onBackPressed();
			}
		}
	}
}
