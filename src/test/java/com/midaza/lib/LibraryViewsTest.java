/*
 * Robolectric tests of the pullable list and pager views, of the README's pull-to-refresh example
 * and of the sliding menu helper. Each pull test attaches its view with show, drives it with
 * synthetic touches from drag, and lets posted work run with runUntil, which checks the Recorder's
 * call list. Runs are ended with onPullRunEnd, after which the state is expected back at RESET or
 * not running. The menu test builds a FragmentActivity that gives the helper its two fragments in
 * onCreate.
 */
package com.midaza.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midaza.lib.base.activity.BaseActivity;
import com.midaza.lib.base.view.BaseTitle;
import com.midaza.lib.base.view.pullable.PullableBase;
import com.midaza.lib.base.view.pullable.impl.PullableJustListView;
import com.midaza.lib.base.view.pullable.impl.PullableListView;
import com.midaza.lib.base.view.pullable.impl.PullableViewPager;
import com.midaza.lib.slidingmenu.QQAboveTransformer;
import com.midaza.lib.slidingmenu.SlidingMenuHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {

	/**
	 * Records each listener call in order, so runUntil can compare the latest one with what a pull
	 * should cause.
	 */
	static class Recorder<V extends View> implements PullableBase.OnPullListener<V> {
		final List<String> calls = new ArrayList<String>();

		@Override
		public void onPullStartRun(PullableBase<V> pullable) {
			calls.add("start");
		}

		@Override
		public void onPullEndRun(PullableBase<V> pullable) {
			calls.add("end");
		}
	}

	/** Drags a finger over the view by (dx, dy) in small steps, then lifts it. */
	static void drag(View view, float dx, float dy) {
		// Twenty moves 10 ms apart each cover a twentieth of the distance, so dy 400 gives 20 px
		// steps, and the finger lifts at 300 ms; touches start at the view's centre, so the view
		// must have been laid out.
		long down = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 20, y + dy * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/**
	 * Idles the main looper in 20 ms slices, at most 200 times (4 s), until the expected call is
	 * seen, then requires it to be the last call; an empty list gives null and fails.
	 */
	static void runUntil(List<String> calls, String expected) {
		for (int i = 0; i < 200 && !calls.contains(expected); i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		assertEquals(expected, calls.isEmpty() ? null : calls.get(calls.size() - 1));
	}

	/**
	 * Puts the view in a fresh activity and idles the looper, so work posted while it attached has
	 * run before any touch.
	 */
	static <V extends View> V show(V view) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(view);
		ShadowLooper.idleMainLooper();
		return view;
	}

	@Test
	public void listPulledPastItsIndicatorRunsAndEndsOnRequest() {
		Activity host = Robolectric.buildActivity(Activity.class).get();
		PullableListView list = new PullableListView(host);
		list.getPullableView().setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		Recorder<ListView> recorder = new Recorder<ListView>();
		list.setOnPullListener(recorder);
		show(list);

		// A 20 px pull is expected to start no run and call no listener; the 400 px pull below
		// must do both.
		drag(list, 0, 20);
		assertTrue(recorder.calls.isEmpty());
		assertFalse(list.isRunning());

		drag(list, 0, 400);
		assertEquals(PullableBase.State.RUNNING, list.getState());
		runUntil(recorder.calls, "start");
		// The test ends the run itself and expects RESET right after.
		list.onPullRunEnd();
		assertEquals(PullableBase.State.RESET, list.getState());

		// The plain list pulls from both ends; pushed up past its end it runs the end listener.
		PullableJustListView justList = new PullableJustListView(host);
		justList.getPullableView().setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, new String[] {"a"}));
		Recorder<ListView> justRecorder = new Recorder<ListView>();
		justList.setOnPullListener(justRecorder);
		show(justList);
		drag(justList, 0, -400);
		runUntil(justRecorder.calls, "end");
	}

	/** The README's example, pasted as it stands. */
	public static class NewsActivity extends BaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// final so the anonymous listener can call onPullRunEnd on it later.
			final PullableListView pullable = new PullableListView(this);
			pullable.getPullableView().setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, new String[] {"one", "two"}));
			pullable.setOnPullListener(new PullableBase.OnPullListener<ListView>() {
				@Override
				public void onPullStartRun(PullableBase<ListView> p) {
					// The run ends once the refresh is done, after this call has returned: here a
					// delay stands for the load.
					pullable.postDelayed(new Runnable() {
						@Override
						public void run() {
							pullable.onPullRunEnd();
						}
					}, 1000);
				}

				@Override
				public void onPullEndRun(PullableBase<ListView> p) {
				}
			});
			setContentView(pullable);
		}

		@Override
		protected BaseTitle.BaseTitleParams getBaseTitleParams() {
			return new BaseTitle.BaseTitleParams(getDefaultHomeAction(), "News");
		}
	}

	@Test
	public void readmeExampleEndsItsRunAndHidesTheRunningHeader() {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		// The test takes the content as the base title's sibling at index 1 and the pullable as
		// its first child, so it depends on how BaseActivity lays out its page.
		ViewGroup content = (ViewGroup) ((ViewGroup) news.getBaseTitle().getParent()).getChildAt(1);
		PullableListView pullable = (PullableListView) content.getChildAt(0);
		ShadowLooper.idleMainLooper();

		drag(pullable, 0, 400);
		assertEquals(PullableBase.State.RUNNING, pullable.getState());
		// 200 slices of 20 ms give 4 s, well past the 1000 ms delay after which the example ends
		// its run.
		for (int i = 0; i < 200 && pullable.isRunning(); i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		assertEquals(PullableBase.State.RESET, pullable.getState());
		// The running header is read as the first child of the adapter's row 0 view, and it must
		// be GONE once the run has ended.
		View header = ((ViewGroup) pullable.getPullableView().getAdapter().getView(0, null, null)).getChildAt(0);
		assertEquals(View.GONE, header.getVisibility());
	}

	@Test
	public void viewPagerPulledPastItsLastPageRunsTheEndListener() {
		Activity host = Robolectric.buildActivity(Activity.class).get();
		PullableViewPager pager = new PullableViewPager(host);
		pager.getPullableView().setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so identity decides whether a view
				// belongs to an item.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(container.getContext());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Starting on the last page, the leftward drag of 300 px has no page to turn to and is
		// expected to run the end listener.
		pager.getPullableView().setCurrentItem(1);
		Recorder<ViewPager> recorder = new Recorder<ViewPager>();
		pager.setOnPullListener(recorder);
		show(pager);

		drag(pager, -300, 0);
		assertEquals(PullableBase.State.RUNNING, pager.getState());
		runUntil(recorder.calls, "end");
		pager.onPullRunEnd();
		assertFalse(pager.isRunning());
	}

	public static class TextFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return new TextView(getActivity());
		}
	}

	public static class MenuHostActivity extends FragmentActivity {
		SlidingMenuHelper helper;
		final Fragment menu = new TextFragment();
		final Fragment content = new TextFragment();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The offset of 0 here is the case that the test's fallback check covers; the fade
			// degree is 0.35.
			helper = new SlidingMenuHelper(new SlidingMenuHelper.SlidingMenuParams(this, 0).setFadeDegree(0.35f));
			helper.setAboveCanvasTransformer(new QQAboveTransformer());
			helper.setMenuFragment(menu);
			helper.setContentFragment(content);
		}
	}

	@Test
	public void slidingMenuHelperGivesAnActivityMenuAndContentFragments() {
		MenuHostActivity activity = Robolectric.buildActivity(MenuHostActivity.class).setup().get();
		// Both fragments are expected to be added once setup has taken the activity through its
		// start-up callbacks.
		assertTrue(activity.menu.isAdded() && activity.content.isAdded());
		// A menu offset of 0 or less falls back to 100.
		assertEquals(100, activity.helper.getSlidingMenu().getBehindOffset());

		activity.helper.getSlidingMenu().showMenu();
		assertTrue(activity.helper.getSlidingMenu().isMenuShowing());
		// isShown needs the view and each of its ancestors to be visible, so it tells whether the
		// menu really shows.
		assertTrue(activity.menu.getView().isShown());
		activity.helper.showContent();
		assertFalse(activity.helper.getSlidingMenu().isMenuShowing());
		assertFalse(activity.menu.getView().isShown());
		assertTrue(activity.content.getView().isShown());
	}
}
