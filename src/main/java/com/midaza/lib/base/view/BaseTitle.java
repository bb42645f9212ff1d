/*
 * Builds a title bar from the lib_base_title layout, which supplies three containers: a home
 * action slot, a title area and a row of actions. showFromParams clears all three and then fills
 * them from a BaseTitleParams: a home action, either a custom title view or a bold white text
 * title, and a list of actions. Each BaseAction becomes a clickable view, either a wrapped custom
 * view or an icon ImageView, tagged with the action. The bar's single onClick sends each tap back
 * to the tagged action's doAction. The height given to setHeight is also the minimum width of
 * every action view created after it.
 */
package com.midaza.lib.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midaza.lib.base.R;
import com.midaza.lib.base.utils.DimensionUtls;

import java.util.ArrayList;
import java.util.List;

public class BaseTitle extends RelativeLayout implements View.OnClickListener {
    Context context;
    /**
     * Bar height in pixels as last passed to setHeight; it is 0 until then, so action views
     * created earlier get no minimum width.
     */
    int height;
    FrameLayout homeActionContainer;
    LinearLayout titleContainer, actionsContainer;
    TextView titleTv;
    /**
     * Holds the list object taken from the last showFromParams, not a copy, so clearActions also
     * empties the caller's list.
     */
    List<BaseAction> mActions;

    public BaseTitle(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BaseTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Inflates with this bar as root, so the layout's children attach directly to it; every other
     * method assumes the three containers found here are non-null.
     */
    void initView() {
        LayoutInflater.from(context).inflate(R.layout.lib_base_title, this);
        homeActionContainer = (FrameLayout) findViewById(R.id.fl_home_action);
        titleContainer = (LinearLayout) findViewById(R.id.ll_title_container);
        actionsContainer = (LinearLayout) findViewById(R.id.ll_actions);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // With no layout params yet, new MATCH_PARENT-wide params are created; otherwise the
        // height is changed in place, and requestLayout is needed for the change to take effect.
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            params.height = height;
            requestLayout();
        }
        this.height = height;
    }

    /**
     * 设置默认标题
     *
     * @param text 标题文字
     */
    public void setTitle(String text) {
        // titleTv is only created by showFromParams when no custom title view is given, so before
        // such a call this does nothing.
        if (titleTv != null) {
            titleTv.setText(text);
        }
    }

    /**
     * 清空所有action
     */
    public void clearActions() {
        // Only the action row is cleared; the home action and the title stay as they are.
        actionsContainer.removeAllViews();
        if (mActions != null) {
            mActions.clear();
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // mActions and titleTv are not cleared here.
        homeActionContainer.removeAllViews();
        titleContainer.removeAllViews();
        actionsContainer.removeAllViews();
    }

    /**
     * 获得所有的 action 配置列表
     *
     * @return
     */
    public List<BaseAction> getBaseActions() {
        return mActions;
    }

    /**
     * 获得设置指定位置的BaseAction的view
     *
     * @param pos
     * @return
     */
    public View getBaseActionView(int pos) {
        // Children follow insertion order, but only actions that produced a view are counted, so
        // an action with neither a view nor a drawable shifts later positions; an index out of
        // range gives null.
        return actionsContainer.getChildAt(pos);
    }

    /**
     * 添加并显示action
     *
     * @param actions action数组
     */
    public void addAction(BaseAction... actions) {
        // Null or empty input is ignored, and null entries are skipped by the two-argument
        // addAction.
        if (actions == null || actions.length <= 0) {
            return;
        }
        for (BaseAction action : actions) {
            addAction(action, actionsContainer);
        }
    }

    /**
     * 根据显示参数重置并展示
     *
     * @param params 显示参数
     */
    public void showFromParams(BaseTitleParams params) {
        // reset runs even when params is null, so a null params hides an already emptied bar.
        reset();

        if (params == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            addAction(params.getHomeAction(), homeActionContainer);

            if (params.getTitleView() != null) {
                //自定义标题
                titleContainer.addView(params.getTitleView());
            } else {
                //默认标题
                titleTv = new TextView(context);
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleTv.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                titleTv.setTextColor(Color.WHITE);
                titleTv.setText(params.getTitle());
                titleContainer.addView(titleTv);
            }

            // Stored before the empty check, so getBaseActions reflects the params even when their
            // list is null or empty.
            mActions = params.getActions();
            if (mActions == null || mActions.isEmpty()) {
                return;
            }
            for (BaseAction action : mActions) {
                addAction(action, actionsContainer);
            }
        }
    }

    /**
     * Describes one bar button: a non-null getView takes precedence over getDrawable, and when the
     * view is null and the drawable is 0, no view is created. isMenu is not read in this class.
     */
    public static abstract class BaseAction {
        /**
         * @param view 图标view
         */
        public abstract void doAction(View view);

        /**
         * @return 图标drawable
         */
        public int getDrawable() { return 0;}

        /**
         * @return 图标view
         */
        public View getView() { return null;}

        /**
         * @return 是否为菜单
         */
        public boolean isMenu(){ return false;}
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without a BaseAction tag are ignored.
        if (tag != null && tag instanceof BaseAction) {
            BaseAction action = (BaseAction) tag;
            action.doAction(v);
        }
    }

    /**
     * 根据实例化的 BaseAction 生成并显示View
     *
     * @param action 显示参数
     */
    void addAction(BaseAction action, ViewGroup actionContainer) {
        if (action != null) {
            View actionView = null;
            // WRAP_CONTENT width with MATCH_PARENT height, combined with setMinimumWidth(height),
            // makes each button at least as wide as the bar is tall; for example, a 48 px bar
            // gives buttons at least 48 px wide.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if (action.getView() != null) {
                //自定义view
                LinearLayout ll = new LinearLayout(context);
                // The custom view is centred in a wrapper with 5 dp padding, so it gets the same
                // sizing, tag and background as icon actions.
                ll.setGravity(Gravity.CENTER);
                int p = DimensionUtls.getPixelFromDp(5);
                ll.setPadding(p, p, p, p);
                ll.setLayoutParams(params);
                ll.setMinimumWidth(height);
                ll.addView(action.getView());
                actionView = ll;
            } else if (action.getDrawable() > 0) {
                //普通按钮
                ImageView iv = new ImageView(context);
                // Only a positive drawable id produces an icon; CENTER_INSIDE never enlarges the
                // image beyond its own size inside the padded box.
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                int p = DimensionUtls.getPixelFromDp(5);
                iv.setPadding(p, p, p, p);
                iv.setMinimumWidth(height);
                iv.setImageResource(action.getDrawable());
                actionView = iv;
            }

            //设置点击事件
            if (actionView != null) {
                // The action is stored as the tag so the shared onClick can find it; the same
                // selector background is applied to both kinds of action view.
                actionView.setTag(action);
                actionView.setOnClickListener(this);
                actionView.setBackgroundResource(R.drawable.lib_base_selector_base_title_action_bg);
                actionContainer.addView(actionView);
            }
        }

    }

    /**
     * 用于显示标题的参数
     */
    public static class BaseTitleParams {
        private BaseAction homeAction;
        private View titleView;
        private String title;
        private List<BaseAction> actions;

        public BaseTitleParams(BaseAction homeAction, String title) {
            this.homeAction = homeAction;
            this.title = title;
        }

        public BaseAction getHomeAction() {
            return homeAction;
        }

        public BaseTitleParams setHomeAction(BaseAction homeAction) {
            this.homeAction = homeAction;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public BaseTitleParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public View getTitleView() {
            return titleView;
        }

        public BaseTitleParams setTitleView(View titleView) {
            this.titleView = titleView;
            return this;
        }

        public List<BaseAction> getActions() {
            return actions;
        }

        public BaseTitleParams setActions(List<BaseAction> actions) {
            this.actions = actions;
            return this;
        }

        /**
         * Appends to the list and creates it on first use; if a list was passed to setActions,
         * that same list is modified.
         */
        public BaseTitleParams setAction(BaseAction action) {
            if (actions == null) {
                actions = new ArrayList<>();
            }
            actions.add(action);
            return this;
        }
    }
}
