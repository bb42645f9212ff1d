/*
 * Wraps every subclass screen in a vertical LinearLayout root holding a title bar above a
 * FrameLayout content area. onCreate builds this tree, installs it through the superclass, then
 * fills the title from the subclass's getBaseTitleParams. The final setContentView and
 * addContentView overrides route into the content area, so subclasses cannot replace the title
 * bar. addViewToDecorView and removeViewFromDecorView work one level above the root for overlays.
 */
package com.midaza.lib.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.midaza.lib.base.R;
import com.midaza.lib.base.utils.DimensionUtls;
import com.midaza.lib.base.view.BaseTitle;

public abstract class BaseActivity extends XBaseActivity
{

    protected BaseTitle mBaseTitle;
    protected LinearLayout mRoot;
    protected FrameLayout mContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Window features must be requested before any content is set, which is why this precedes
        // super.setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);

        mBaseTitle = new BaseTitle(this);
        mBaseTitle.setHeight(DimensionUtls.getPixelFromDp(50));
        mRoot.addView(mBaseTitle);

        mContentLayout = new FrameLayout(this);
        mContentLayout.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mRoot.addView(mContentLayout);

        // super is called directly because this class's own setContentView would add the root into
        // mContentLayout, that is, into itself.
        super.setContentView(mRoot);

        mBaseTitle.setBackgroundResource(R.color.lib_base_color_base_title_bg);
        // getBaseTitleParams runs while super.onCreate is still executing, before any subclass
        // code that follows its super.onCreate call.
        mBaseTitle.showFromParams(this.getBaseTitleParams());
    }

    protected abstract BaseTitle.BaseTitleParams getBaseTitleParams();

    protected BaseTitle.BaseAction getDefaultHomeAction()
    {
        return new BaseTitle.BaseAction()
        {
            @Override
            public int getDrawable()
            {
                return R.drawable.lib_base_icon_base_title_back;
            }

            @Override
            public void doAction(View view)
            {
                BaseActivity.this.finish();
            }
        };
    }

    protected void setBaseTitle(String title)
    {
        mBaseTitle.setTitle(title);
    }

    protected void clearActions()
    {
        mBaseTitle.clearActions();
    }

    protected void addAction(BaseTitle.BaseAction... action)
    {
        mBaseTitle.addAction(action);
    }

    public BaseTitle getBaseTitle()
    {
        return mBaseTitle;
    }


    @Override
    final public void setContentView(int layoutResID)
    {
        View view = View.inflate(this, layoutResID, null);
        // Inflated without a parent, so the layout root's own layout params are dropped and
        // match-parent is applied by the next overload.
        setContentView(view);
    }

    @Override
    final public void setContentView(View view)
    {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    final public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        mContentLayout.addView(view, params);
    }

    @Override
    final public void addContentView(View view, ViewGroup.LayoutParams params)
    {

        if (params == null)
        {
            // A null params becomes match-parent in both directions.
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }

        mContentLayout.addView(view, params);
    }

    final public void addViewToDecorView(View view, ViewGroup.LayoutParams params)
    {
        if (params == null)
        {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // super.addContentView bypasses the override above, so the view is added beside mRoot
        // rather than inside the content area.
        super.addContentView(view, params);
    }

    final public void removeViewFromDecorView(View view)
    {
        // Removes the view only if it shares mRoot's parent, as views added by addViewToDecorView
        // do; any other view is left in place.
        if (view != null && view.getParent() == mRoot.getParent())
        {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void launchActivity(Class<? extends Activity> clazz, Bundle extras)
    {
        Intent intent = new Intent(this, clazz);

        if (extras != null)
        {
            intent.putExtras(extras);
        }

        this.startActivity(intent);
    }

}
