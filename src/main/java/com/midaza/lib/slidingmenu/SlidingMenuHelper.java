/*
 * Sets up a sliding menu around a fragment activity. The caller builds a SlidingMenuParams and
 * passes it to the constructor. The constructor sets the activity's content layout, configures the
 * menu and attaches it to the activity. Only after that can fragments be placed into the content
 * and menu containers, because those containers come from the frame_content and frame_left_menu
 * layouts.
 */
package com.midaza.lib.slidingmenu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 滑动侧滑菜单只能用于与fragment结合使用
 */
public class SlidingMenuHelper {

    private FragmentActivity mActivity;
    private SlidingMenu mSlidingMenu;

    public SlidingMenuHelper(SlidingMenuParams params) {
        this.mActivity = params.activity;
        // This must run before the fragment setters, because this layout supplies the content
        // container that setContentFragment replaces into.
        this.mActivity.setContentView(R.layout.frame_content);
        this.mSlidingMenu = new SlidingMenu(mActivity);
        this.mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        this.mSlidingMenu.setBehindOffset(params.menuOffset);
        this.mSlidingMenu.setBehindScrollScale(params.behindScrollScale);
        this.mSlidingMenu.setFadeDegree(params.fadeDegree);
        // Inflates the menu layout that holds the left_menu container used by setMenuFragment.
        this.mSlidingMenu.setMenu(R.layout.frame_left_menu);
        this.mSlidingMenu.attachToActivity(mActivity, params.slideStyle);
    }

    /**
     * 设置菜单fragment
     */
    public void setMenuFragment(Fragment fragment) {
        // commit schedules the transaction instead of running it at once, and calling this again
        // replaces the earlier menu fragment.
        mActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.left_menu, fragment)
                .commit();
    }

    /**
     * 设置内容fragment
     */
    public void setContentFragment(Fragment fragment) {
        mActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .commit();
    }

    /**
     * 获取slidingmenu对象
     */
    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    /**
     * show content
     */
    public void showContent() {
        mSlidingMenu.showContent();
    }

    public void setAboveCanvasTransformer(SlidingMenu.CanvasTransformer t) {
        mSlidingMenu.setAboveCanvasTransformer(t);
    }

    public void setBehindCanvasTransformer(SlidingMenu.CanvasTransformer t) {
        mSlidingMenu.setBehindCanvasTransformer(t);
    }

    public static class SlidingMenuParams {
        /**
         * These package-private fields are filled through the constructor and the chaining
         * setters, and only the helper's constructor reads them.
         */
        FragmentActivity activity;
        int menuOffset;
        /**
         * Defaults to sliding the content; behindScrollScale and fadeDegree stay at 0 unless their
         * setters are called.
         */
        int slideStyle = SlidingMenu.SLIDING_CONTENT;

        float behindScrollScale;
        float fadeDegree;

        public SlidingMenuParams(FragmentActivity activity, int menuOffset) {
            this.activity = activity;
            this.menuOffset = menuOffset;

            // A zero or negative offset falls back to 100, so passing 0 does not give a zero
            // offset.
            if (this.menuOffset <= 0) {
                this.menuOffset = 100;
            }
        }

        public SlidingMenuParams setSlideStyle(int slideStyle) {
            this.slideStyle = slideStyle;
            return this;
        }

        public SlidingMenuParams setBehindScrollScale(float scale) {
            this.behindScrollScale = scale;
            return this;
        }

        public SlidingMenuParams setFadeDegree(float fadeDegree) {
            this.fadeDegree = fadeDegree;
            return this;
        }
    }
}
