/*
 * A LinearLayout that places a subclass-supplied content view between a start indicator and an end
 * indicator, and lets the user drag past the content's edge to reveal them. Negative paddings push
 * the indicator wrappers out of sight. The layout's own scroll offset brings them back into view:
 * negative toward the start, positive toward the end. onInterceptTouchEvent decides when a drag
 * begins, and onTouchEvent feeds moves into handlePullEvent, which scrolls and drives State
 * through changeState. Reaching RUNNING animates the indicator into view through
 * SmoothScrollRunnable before calling OnPullListener, and onPullRunEnd returns to RESET and
 * scrolls back to 0.
 */
package com.midaza.lib.base.view.pullable;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.midaza.lib.base.view.pullable.indicator.Indicator;
import com.midaza.lib.base.view.pullable.indicator.IndicatorBase;
import com.midaza.lib.base.view.pullable.indicator.impl.IndicatorBottomDefault;
import com.midaza.lib.base.view.pullable.indicator.impl.IndicatorTopDefault;

/**
 * Pull动作支持开始结束
 * 
 * @param <T>
 *            需要支持拉动的View
 */
public abstract class PullableBase<T extends View> extends LinearLayout {

	/**
	 * Gates log(); while true, every call to the one-argument scrollTo writes a debug line.
	 */
	private static final boolean DEBUG = true;

	/** 默认的弹回时间 */
	private static final int DEFAULT_SMOOTHSCROLL_DURATION_MS = 200;
	/** 拖动阻力常值 */
	protected float FRICTION = 2.0f;

	/** 当前Pullable View 的状态 */
	private State mState = State.RESET;

	/** Pull 模式 */
	private Mode mMode = Mode.getDefault();
	/** 当前是那种模式 */
	private Mode mCurrentMode;
	/** 正在运行时是否允许继续拉动 */
	private boolean mCanScrollWhileRunning = true;
	/**
	 * 运行的时候是否显示runningview
	 */
	private boolean mShowRunningView = true;
	/**
	 * 是否在滚动的时候显示指示器
	 */
	private boolean mShowIndicatorWhileScroll = true;

	/** 手指拖动事件 */
	private float mLastMotionY, mLastMotionX;
	/** 用于判别移动方向的开始拖动的Y/X值 */
	private float mInitMotionY, mInitMotionX;
	/** 是否处于拖动状态 */
	private boolean mIsBeingDragged;

	/** ScrolRunnable */
	private SmoothScrollRunnable mSmoothScrollRunnable;
	/** ScrollRunnable的Interpolator用于模拟效果 */
	private Interpolator mScrollAnimationInterpolator;

	/** PullStart区域的主View封装 */
	private FrameLayout mPullStartIndicatorWrapper;
	/** PullEnd区域的主View封装 */
	private FrameLayout mPullEndIndicatorWrapper;
	/** 可拉动的View封装 */
	private FrameLayout mPullableViewWrapper;

	/** 可拉动的View */
	protected T mPullableView;
	/** PullStart区域的View */
	private IndicatorBase mPullStartIndicator;
	/** PullEind区域的View */
	private IndicatorBase mPullEndIndicator;

	/** PullStart区域Indicator的尺寸 px */
	private int mPullStartIndicatorSize;
	/** PullEnd区域Indicator的尺寸 px */
	private int mPullEndIndicatorSize;
	/** PullStart的最大拉动尺寸 px */
	private int mPullStartMax;
	/** PullEnd的最大拉动尺寸 px */
	private int mPullEndMax;

	/** Indicator超过自己最大值后是否可以运行 */
	private boolean mIsBeyondCanRunStart;
	/** Indicator超过自己最大值后是否可以运行 */
	private boolean mIsBeyondCanRunEnd;

	/** 运行超过这个距离才认为是一次Scroll */
	private int mTouchSlop;
	/** 是否过滤触屏事件，过滤的话拉动方向的移动需大于另一方向的移动才认为是Scroll */
	private boolean mFilterTouchEvents = true;

	/** Pull拉动的监听器 */
	private OnPullListener<T> mOnPullListener;

	/**
	 * 可拉动的方向
	 */
	public enum Orientation {
		VERTICAL, HORIZONTAL;
	}

	/** 平行拉动的状态 */
	public enum State {
		/** 重置状态 */
		RESET(0x0),
		/** 拉动状态 */
		PULL_TO_RUN(0x1),
		/** 松手即刷新状态 */
		RELEASE_TO_RUN(0x2),
		/** 正在刷新的状态 */
		RUNNING(0x8),
		/** 拉过头状态 */
		OVERSCROLLING(0x10);

		private int mIntValue;

		State(int intValue) {
			this.mIntValue = intValue;
		}

		int getIntValue() {
			return mIntValue;
		}

		/**
		 * 返回对应状态的枚举
		 * 
		 * @param intValue
		 * @return
		 */
		static State getState(int intValue) {
			// Linear search over the constants; a value that matches none of them, such as 0x4,
			// falls back to RESET rather than failing.
			for (State fromIntValue : values()) {
				if (intValue == fromIntValue.getIntValue()) {
					return fromIntValue;
				}
			}
			return RESET;
		}

	}

	/** 拉动模式 */
	public enum Mode {
		/** 不允许下拉 禁用 */
		DISABLE(0x0),

		/** 下拉 */
		PULL_START(0x1),

		/** 上拉 */
		PULL_END(0x2),

		/** 下拉和上拉 */
		BOTH(0x3);

		/**
		 * 返回对应模式的枚举
		 * 
		 * @param modeInt
		 * @return Mode
		 */
		Mode getMode(int modeInt) {
			// Returns the constant whose int value equals modeInt, e.g. 3 gives BOTH; an unmatched
			// value such as 0x4 yields PULL_START through getDefault().
			for (Mode mode : Mode.values()) {
				if (modeInt == mode.getIntValue()) {
					return mode;
				}
			}

			// 如果都没有默认为下拉
			return getDefault();
		}

		private int mIntValue;

		Mode(int modeInt) {
			this.mIntValue = modeInt;
		}

		int getIntValue() {
			return this.mIntValue;
		}

		/**
		 * 本模式是否可以拉动
		 * 
		 * @return
		 */
		boolean canPull() {
			return this != DISABLE;
		}

		/**
		 * 本模式是否可以下拉
		 * 
		 * @return
		 */
		boolean canPullStart() {
			// BOTH counts for either side, so canPullStart and canPullEnd are both true for it.
			return this == PULL_START || this == BOTH;
		}

		/**
		 * 本模式是否可以上拉
		 * 
		 * @return
		 */
		boolean canPullEnd() {
			return this == PULL_END || this == BOTH;
		}

		/**
		 * 返回默认的模式
		 */
		static Mode getDefault() {
			// Initial value of mMode, so a new view accepts only start pulls until setMode changes
			// it.
			return PULL_START;
		}

	}

	/**
	 * 拉动回调监听器
	 * 
	 * @param <V>
	 */
	public interface OnPullListener<V extends View> {

		/**
		 * PullStart区域的回调函数,即下拉或者右拉的执行回调函数
		 */
		void onPullStartRun(PullableBase<V> pullable);

		/**
		 * PullEnd区域的回调函数，即上拉或者左拉的执行回调函数
		 */
		void onPullEndRun(PullableBase<V> pullable);
	}

	public PullableBase(Context context) {
		this(context, null);
	}

	public PullableBase(Context context, AttributeSet attrs) {
		// init calls the abstract orientation and factory hooks during construction. Java runs
		// this before the subclass's field initializers and constructor body, so overrides must
		// not depend on those.
		super(context, attrs);
		// 初始化View
		init(context);
	}

	/**
	 * 初始化 控件
	 * 
	 * @param context
	 */
	private void init(Context context) {
		// 设置控件基本属性
		if (onGetPullDirection() == Orientation.HORIZONTAL) {
			// The layout axis follows the pull axis, so start indicator, content and end indicator
			// line up along the direction of the drag.
			setOrientation(HORIZONTAL);
		} else {
			setOrientation(VERTICAL);
		}
		// 居中对齐
		setGravity(Gravity.CENTER);

		ViewConfiguration config = ViewConfiguration.get(context);
		// Minimum finger travel in pixels before onInterceptTouchEvent treats a move as a drag.
		mTouchSlop = config.getScaledTouchSlop();

		// 创建可以拉动的View
		mPullableView = onCreatePullableView(context);
		// 用FrameLayout包一层
		mPullableViewWrapper = new FrameLayout(context);
		// The content sits in its own FrameLayout so updatePullableViewSize can pin that wrapper
		// to this view's full size along the pull axis.
		mPullableViewWrapper.addView(mPullableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// super.addView bypasses the overridden addView below, which would otherwise redirect this
		// wrapper into the content view.
		super.addView(mPullableViewWrapper, ViewGroup.LayoutParams.MATCH_PARENT,
				new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// 初始化Inctor
		beforeInitIndicator();
		// beforeInitIndicator runs after the content view exists but before either indicator
		// factory is called.
		initIndicator(context);
	}

	/**
	 * 初始化Indicator
	 * 
	 * @param context
	 */
	private void initIndicator(Context context) {
		// 创建PullStart区域的指示器
		this.mPullStartIndicator = onCreatePullStartIndicator(context);
		// A null indicator or a null indicator view leaves that wrapper field null;
		// updateUIForMode then throws if the mode needs that side.
		if (mPullStartIndicator != null) {
			View nPullStartView = mPullStartIndicator.getIndicatorView();
			if (nPullStartView != null) {
				// 加入父视图
				FrameLayout.LayoutParams layoutParams;
				if (onGetPullDirection() == Orientation.HORIZONTAL) {
					// 水平拉伸
					layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					// The start indicator is anchored to the edge of its wrapper that faces the
					// content (right or bottom), so it is the first part revealed by a negative
					// scroll.
					layoutParams.gravity = Gravity.RIGHT;
				} else {
					// 垂直拉伸
					layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.gravity = Gravity.BOTTOM;
				}

				// 创建一个父亲布局将当前的View框上去
				mPullStartIndicatorWrapper = new FrameLayout(context);
				mPullStartIndicatorWrapper.addView(nPullStartView, layoutParams);

				// Measured once before any layout; this pull-axis extent becomes the indicator
				// size, used as run threshold and as the resting offset while running.
				measureView(nPullStartView);
				if (onGetPullDirection() == Orientation.HORIZONTAL) {
					mPullStartIndicatorSize = nPullStartView.getMeasuredWidth();
				} else {
					mPullStartIndicatorSize = nPullStartView.getMeasuredHeight();
				}
				// Kept hidden until scrollTo shows it for a pull in its direction.
				nPullStartView.setVisibility(INVISIBLE);
			}
		}

		// 创建PullEnd区域的指示器
		this.mPullEndIndicator = onCreatePullEndIndicator(context);
		if (mPullEndIndicator != null) {
			View nPullEndView = mPullEndIndicator.getIndicatorView();
			if (nPullEndView != null) {
				// 加入父视图
				FrameLayout.LayoutParams layoutParams;
				if (onGetPullDirection() == Orientation.HORIZONTAL) {
					// 水平拉伸
					layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					// Mirror of the start side: anchored left or top so it sits against the
					// content's trailing edge.
					layoutParams.gravity = Gravity.LEFT;
				} else {
					// 垂直拉伸
					layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.gravity = Gravity.TOP;
				}
				this.mPullEndIndicatorWrapper = new FrameLayout(context);
				mPullEndIndicatorWrapper.addView(nPullEndView, layoutParams);

				measureView(nPullEndView);
				if (onGetPullDirection() == Orientation.HORIZONTAL) {
					mPullEndIndicatorSize = nPullEndView.getMeasuredWidth();
				} else {
					mPullEndIndicatorSize = nPullEndView.getMeasuredHeight();
				}
				nPullEndView.setVisibility(INVISIBLE);
			}
		}

		// Runs after both indicators are built and measured, but before the wrappers are attached
		// by updateUIForMode.
		onInitIndicator(context);

		// 适应模式
		updateUIForMode();
		// Max pull per side is indicator size plus the indicator's beyond size, e.g. 100 + 50 =
		// 150; a missing indicator contributes 0 to both terms.
		mPullStartMax = mPullStartIndicatorSize + (mPullStartIndicator != null ? mPullStartIndicator.getBeyondSize() : 0);
		mPullEndMax = mPullEndIndicatorSize + (mPullEndIndicator != null ? mPullEndIndicator.getBeyondSize() : 0);

		// When true, the run threshold in handlePullEvent is the bare indicator size instead of
		// the full max, and progress is measured against that size.
		mIsBeyondCanRunStart = mPullStartIndicator != null ? mPullStartIndicator.isBeyondCanRun() : false;
		mIsBeyondCanRunEnd = mPullEndIndicator != null ? mPullEndIndicator.isBeyondCanRun() : false;
	}

	/**
	 * 根据Mode变化更新Indicator
	 */
	private void updateUIForMode() {
		// Throws when the mode needs a side whose wrapper was never built; setMode also comes
		// through here, so switching to an unsupported side fails at that call.
		if ((mMode.canPullStart() && mPullStartIndicatorWrapper == null)
				|| (mMode.canPullEnd() && mPullEndIndicatorWrapper == null)) {
			throw new RuntimeException(
					"If you use pull from start-or-end, you must provide a Indicator and return a no-null IndicatorView.");
		}

		FrameLayout.LayoutParams layoutParams;
		if (onGetPullDirection() == Orientation.HORIZONTAL) {
			layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Remove Pull-Start Indicator
		if (mPullStartIndicatorWrapper != null && this == mPullStartIndicatorWrapper.getParent()) {
			// Each wrapper is detached if attached and re-added only when the mode allows its
			// side, so repeated calls never duplicate children.
			removeView(mPullStartIndicatorWrapper);
		}
		if (mMode.canPullStart()) {
			// Index 0 puts the start wrapper before the content; the end wrapper is appended after
			// it with index -1.
			super.addView(mPullStartIndicatorWrapper, 0, layoutParams);
		}

		// Remove Pull-End Indicator
		if (mPullEndIndicatorWrapper != null && this == mPullEndIndicatorWrapper.getParent()) {
			removeView(mPullEndIndicatorWrapper);
		}
		if (mMode.canPullEnd()) {
			super.addView(mPullEndIndicatorWrapper, -1, layoutParams);
		}

		// During construction the view has no size yet and the pull maxima are still 0, so
		// getPullMax gives 0 here; real sizes are applied in onSizeChanged.
		updateIndicatorSize();
		// 更新当前模式
		mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_START;
	}

	/**
	 * 更新各个Indicator的Size（Padding）
	 */
	private void updateIndicatorSize() {
		// 获得最大的运行空间
		int nMaxPullScroll = (int) (getPullMax() * 1.2f);
		// Sizes each active wrapper to 1.2 times getPullMax along the pull axis and gives that
		// side an equal negative padding, so the wrapper sits just outside the visible area and is
		// deeper than any offset scrollTo allows. E.g. a max of 150 gives wrappers 180 px deep and
		// top padding -180. Cross-axis padding keeps its current value.
		int nLeft = getPaddingLeft();
		int nTop = getPaddingTop();
		int nRight = getPaddingRight();
		int nBottom = getPaddingBottom();
		if (mMode.canPullStart()) {
			ViewGroup.LayoutParams layoutParams = mPullStartIndicatorWrapper.getLayoutParams();
			if (onGetPullDirection() == Orientation.HORIZONTAL) {
				if (layoutParams == null) {
					layoutParams = new ViewGroup.LayoutParams(nMaxPullScroll, ViewGroup.LayoutParams.MATCH_PARENT);
				} else {
					layoutParams.width = nMaxPullScroll;
				}
				mPullStartIndicatorWrapper.setLayoutParams(layoutParams);
				nLeft = -nMaxPullScroll;
			} else {
				if (layoutParams == null) {
					layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nMaxPullScroll);
				} else {
					layoutParams.height = nMaxPullScroll;
				}
				mPullStartIndicatorWrapper.setLayoutParams(layoutParams);
				nTop = -nMaxPullScroll;
			}
		} else {
			// A side the mode does not allow gets zero padding, replacing whatever was set there
			// before.
			if (onGetPullDirection() == Orientation.HORIZONTAL) {
				nLeft = 0;
			} else {
				nTop = 0;
			}
		}

		if (mMode.canPullEnd()) {
			ViewGroup.LayoutParams layoutParams = mPullEndIndicatorWrapper.getLayoutParams();
			if (onGetPullDirection() == Orientation.HORIZONTAL) {
				if (layoutParams == null) {
					layoutParams = new ViewGroup.LayoutParams(nMaxPullScroll, ViewGroup.LayoutParams.MATCH_PARENT);
				} else {
					layoutParams.width = nMaxPullScroll;
				}
				mPullEndIndicatorWrapper.setLayoutParams(layoutParams);
				nRight = -nMaxPullScroll;
			} else {
				if (layoutParams == null) {
					layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nMaxPullScroll);
				} else {
					layoutParams.height = nMaxPullScroll;
				}
				mPullEndIndicatorWrapper.setLayoutParams(layoutParams);
				nBottom = -nMaxPullScroll;
			}
		} else {
			if (onGetPullDirection() == Orientation.HORIZONTAL) {
				nRight = 0;
			} else {
				nBottom = 0;
			}
		}

		setPadding(nLeft, nTop, nRight, nBottom);
	}

	/**
	 * 更新可拉动部分的size
	 * 
	 * @param w
	 * @param h
	 */
	private void updatePullableViewSize(int w, int h) {
		// The cast holds because the wrapper was added through LinearLayout's addView. Its
		// pull-axis extent is set to this view's own width or height, so the content fills the
		// visible area while the indicators live in the padding. Layout is requested only when the
		// value differs.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPullableViewWrapper.getLayoutParams();
		if (onGetPullDirection() == Orientation.HORIZONTAL) {
			if (layoutParams.width != w) {
				// 容器包裹子View
				layoutParams.width = w;
				mPullableViewWrapper.requestLayout();
			}
		} else {
			if (layoutParams.height != h) {
				// 容器包裹子View
				layoutParams.height = h;
				mPullableViewWrapper.requestLayout();
			}
		}
	}

	/**
	 * 创建一个新的PullStart区域Indicator的实例并返回
	 * 
	 * @param context
	 * @return
	 */
	protected IndicatorBase onCreatePullStartIndicator(Context context) {
		// Default factories. A subclass may return null only for a side its mode never uses,
		// because updateUIForMode checks the wrappers.
		return new IndicatorTopDefault(context);
	}

	/**
	 * 创建一个新的PullEnd区域Indicator的实例并返回
	 * 
	 * @param context
	 * @return
	 */
	protected IndicatorBase onCreatePullEndIndicator(Context context) {
		return new IndicatorBottomDefault(context);
	}

	/**
	 * Empty hook, called between creation of the content view and creation of the indicators.
	 */
	protected void beforeInitIndicator() {
		// 用于给子模块初始化提供帮助
	}

	/**
	 * 返回当前可以移动的方向
	 * 
	 * @return
	 */
	protected abstract Orientation onGetPullDirection();

	/**
	 * 创建一个可以拉动的View
	 * 
	 * @param context
	 * @return
	 */
	protected abstract T onCreatePullableView(Context context);

	/**
	 * Indicator创建完成后的初始化
	 * 
	 * @param context
	 */
	protected abstract void onInitIndicator(Context context);

	/**
	 * 当前View是否已经拉动到顶部了，可以继续下拉
	 * 
	 * @return true：可以继续下拉；false：不能继续下拉
	 */
	protected abstract boolean isReadyPullStart();

	/**
	 * 当前View是否已经拉动到底部了，可以进行上拉操作
	 * 
	 * @return true：可以继续上拉；false：不能上拉
	 */
	protected abstract boolean isReadyPullEnd();

	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		// Children added to this layout, for example by XML inflation, go into the content view.
		// The other ViewGroup.addView overloads end here as well. A content view that is not a
		// ViewGroup makes any such add throw.
		if (mPullableView instanceof ViewGroup) {
			((ViewGroup) mPullableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Pullable View is not a ViewGroup so can't addView");
		}
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// getPullMax depends on getWidth/getHeight, so padding and wrapper sizes are recomputed on
		// each size change.
		updateIndicatorSize();
		updatePullableViewSize(w, h);

		// requestLayout
		post(new Runnable() {

			@Override
			public void run() {
				// Posted so the layout request runs after the current layout pass instead of
				// inside it.
				requestLayout();
			}
		});
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes the gesture away from the content once a drag has started; with
		// DISABLE this never intercepts.
		if (isPullEnable()) {
			int nAction = ev.getAction();

			if (nAction == MotionEvent.ACTION_CANCEL || nAction == MotionEvent.ACTION_UP) {
				// UP or CANCEL ends any drag and leaves the rest of the gesture to the content.
				mIsBeingDragged = false;
				return false;
			}

			// Once dragging, every later event is intercepted without checking readiness again.
			if (nAction != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
				// 正在拉动时直接拦截
				return true;
			}

			switch (nAction) {
			// With pulls disabled while running, moves are intercepted during RUNNING, so they
			// reach onTouchEvent, which consumes them.
			case MotionEvent.ACTION_MOVE:
				// 是否允许在动画刷新的时候允许再次下滑
				if (!mCanScrollWhileRunning && isRunning()) {
					// 直接拦截
					return true;
				}

				if (isReadyForPull()) {
					float nX = ev.getX();
					float nY = ev.getY();

					// diff>0 下拉或者右滑;diff<0上拉或者左拉.
					float diff, oppositeDiff, absDiff;
					// Deltas are measured from the last recorded point. E.g. vertical, slop 8,
					// finger from y 100 to 112 with 3 px sideways: diff 12 is above 8 and above 3,
					// so a start pull begins if the content is at its start.
					if (onGetPullDirection() == Orientation.HORIZONTAL) {
						diff = nX - mLastMotionX;
						oppositeDiff = nY - mLastMotionY;
					} else {
						diff = nY - mLastMotionY;
						oppositeDiff = nX - mLastMotionX;
					}
					absDiff = Math.abs(diff);

					// With mFilterTouchEvents on, the pull-axis travel must also exceed the
					// cross-axis travel, so mostly sideways swipes stay with the content.
					if (absDiff > mTouchSlop
							&& (!this.mFilterTouchEvents || (absDiff > Math.abs(oppositeDiff)))) {
						// 移动超过阈值，且不过滤或拉动方向的移动更大
						if (this.mMode.canPullStart() && diff > 1f && isReadyPullStart()) {
							// 下拉或者右拉
							mLastMotionY = nY;
							// Only the last point moves here; mInitMotion keeps the down position,
							// so the first handlePullEvent already counts the slop distance.
							mLastMotionX = nX;
							mIsBeingDragged = true;
							// In BOTH mode the drag direction picks the active side; in single
							// modes updateUIForMode has already fixed mCurrentMode.
							if (mMode == Mode.BOTH) {
								mCurrentMode = Mode.PULL_START;
							}
						} else if (this.mMode.canPullEnd() && diff < -1f && isReadyPullEnd()) {
							// 上拉或者左拉
							mLastMotionY = nY;
							mLastMotionX = nX;
							mIsBeingDragged = true;
							if (mMode == Mode.BOTH) {
								mCurrentMode = Mode.PULL_END;
							}
						}
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPull()) {
					// The down point anchors both slop detection and the pull distance used in
					// handlePullEvent.
					mLastMotionY = mInitMotionY = ev.getY();
					mLastMotionX = mInitMotionX = ev.getX();
					mIsBeingDragged = false;
				}
				break;
			}
			return mIsBeingDragged;
		}

		return false;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		// Nothing is consumed unless the content is at an edge the mode can pull from.
		if (isReadyForPull()) {

			// 运行中不允许拉动时直接消费事件
			if (!mCanScrollWhileRunning && isRunning()) {
				return true;
			}

			// A down that touches a screen edge is declined.
			if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
				return false;
			}

			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Moves only scroll while mIsBeingDragged is set, and only onInterceptTouchEvent
				// sets it.
				if (mIsBeingDragged) {
					mLastMotionY = ev.getY();
					mLastMotionX = ev.getX();
					handlePullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPull()) {
					mLastMotionY = mInitMotionY = ev.getY();
					mLastMotionX = mInitMotionX = ev.getX();
					// Consuming the down keeps the later events of this gesture coming here.
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Releasing in RELEASE_TO_RUN with a listener registered starts a run. Without a
				// listener the release falls through to a reset.
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// 如果正在准备运行,并且有监听函数
					if (mState == State.RELEASE_TO_RUN && null != mOnPullListener) {
						// 改变一下状态
						changeState(State.RUNNING);
						return true;
					}
					// 是否处于滚动状态，用于下次正常滚动之前回归0点
					if (isRunning()) {
						// A release during a run scrolls to offset 0, but mState stays RUNNING
						// until onPullRunEnd.
						smoothScrollTo(0);
						return true;
					}
					// 到零点
					changeState(State.RESET);
					// Any other release, including from PULL_TO_RUN, resets, which animates back
					// to 0.
					return true;
				}
				break;
			}
		}

		return false;
	}

	/**
	 * 获得Pull允许的最大移动的距离
	 * 
	 * @return
	 */
	private int getPullMax() {
		// Clamp used by scrollTo. It is the view's pull-axis extent divided by FRICTION, reduced
		// to the active side's max when that max exceeds the bare indicator size. E.g. height 1000
		// and FRICTION 2 give 500; in PULL_START with size 100 and max 150 the result is 150. With
		// no beyond size the max equals the size and 500 stands.
		int nMax = 0;
		if (mCurrentMode == Mode.PULL_START && mPullStartMax > mPullStartIndicatorSize) {
			nMax = mPullStartMax;
		} else if (mCurrentMode == Mode.PULL_END && mPullEndMax > mPullEndIndicatorSize) {
			nMax = mPullEndMax;
		}
		int pullMax;
		if (onGetPullDirection() == Orientation.HORIZONTAL) {
			pullMax = Math.round(getWidth() / FRICTION);
		} else {
			pullMax = Math.round(getHeight() / FRICTION);
		}

		if (nMax > 0 && nMax < pullMax) {
			pullMax = nMax;
		}
		return pullMax;
	}

	/**
	 * 判定在当前模式下是否可以开始拉动
	 * 
	 * @return 可以拉动返回TRUE，否则返回FALSE
	 */
	private boolean isReadyForPull() {
		// For BOTH either edge is enough; DISABLE falls through to false.
		switch (this.mMode) {
		case PULL_START:
			// 开始可以拉动
			return isReadyPullStart();
		case PULL_END:
			// 结束可以拉动
			return isReadyPullEnd();
		case BOTH:
			if (isReadyPullStart() || isReadyPullEnd()) {
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * 处理拉动的Touch事件
	 */
	private void handlePullEvent() {
		// Turns the total finger travel since ACTION_DOWN into a scroll offset, reports progress
		// to the active indicator, and moves between PULL_TO_RUN and RELEASE_TO_RUN.
		float initMotionValue, lastMotionValue;
		if (onGetPullDirection() == Orientation.HORIZONTAL) {
			initMotionValue = mInitMotionX;
			lastMotionValue = mLastMotionX;
		} else {
			initMotionValue = mInitMotionY;
			lastMotionValue = mLastMotionY;
		}

		int newScrollValue;
		// 达到可运行状态所需的拉动距离
		int itemDimension;
		// 超出Indicator尺寸的可拉动距离
		int scaleDimemsion;
		int itemScrollSize;
		// Dividing by FRICTION makes the content follow at a fraction of finger travel. The
		// min/max keeps the offset on the active side's sign, so dragging back past the down point
		// gives 0 instead of reversing.
		if (mCurrentMode == Mode.PULL_END) {
			// 底部上拉,View上移
			newScrollValue = Math.round(Math.max(initMotionValue - lastMotionValue, 0f) / FRICTION);
			// itemDimension is the run threshold, scaleDimemsion is the beyond part, and
			// itemScrollSize is the indicator size that scales progress.
			itemDimension = mIsBeyondCanRunEnd ? mPullEndIndicatorSize : mPullEndMax;
			scaleDimemsion = mPullEndMax - mPullEndIndicatorSize;
			itemScrollSize = mPullEndIndicatorSize;
		} else {
			// 顶部下拉，View下移
			newScrollValue = Math.round(Math.min(initMotionValue - lastMotionValue, 0f) / FRICTION);
			itemDimension = mIsBeyondCanRunStart ? mPullStartIndicatorSize : mPullStartMax;
			scaleDimemsion = mPullStartMax - mPullStartIndicatorSize;
			itemScrollSize = mPullStartIndicatorSize;
		}

		int scrllTo = scrollTo(newScrollValue);
		// While RUNNING the view still scrolls, but progress and state are left alone; an offset
		// of 0 also skips them.
		if (scrllTo != 0 && !isRunning()) {
			float scale;
			// Start side, size 100, max 150, beyond not runnable: down at y 100 and finger at y
			// 400 give -300 / 2 = -150. The threshold is 150, scale is (150 - 50) / 100 = 1.0, and
			// from PULL_TO_RUN the state becomes RELEASE_TO_RUN. With beyond runnable, the
			// threshold is 100 and scale is 150 / 100 = 1.5.
			if ((mCurrentMode == Mode.PULL_END && mIsBeyondCanRunEnd)
					|| (mCurrentMode == Mode.PULL_START && mIsBeyondCanRunStart)) {
				scale = (float) Math.abs(scrllTo) / itemDimension;
			} else {
				// Progress stays 0 until the pull covers the beyond part and then grows per
				// indicator size; e.g. 120 gives (120 - 50) / 100 = 0.7.
				scale = (float) Math.max(Math.abs(scrllTo) - scaleDimemsion, 0) / itemScrollSize;
			}
			if (mCurrentMode == Mode.PULL_END) {
				mPullEndIndicator.onPull(scale);
			} else {
				mPullStartIndicator.onPull(scale);
			}

			// Any state other than PULL_TO_RUN below the threshold becomes PULL_TO_RUN.
			// RELEASE_TO_RUN is entered only from PULL_TO_RUN.
			if (mState != State.PULL_TO_RUN && Math.abs(scrllTo) < itemDimension) {
				changeState(State.PULL_TO_RUN);
			} else if (mState == State.PULL_TO_RUN && Math.abs(scrllTo) >= itemDimension) {
				changeState(State.RELEASE_TO_RUN);
			}
		}
	}

	/**
	 * 变化状态 PULL_TO_RUN RELEASE_TO_RUN RESET OVERSCROLLING RUNNING
	 * 
	 * @param state
	 *            新的状态
	 */
	final void changeState(State state) {
		// The new state is stored before reacting, so onReset, onStartRunning and their scroll
		// callbacks already see it. PULL_TO_RUN, RELEASE_TO_RUN and OVERSCROLLING only notify. The
		// active side's indicator is told last, with old and new state.
		final State oldState = mState;
		// 用于通知
		this.mState = state;

		// 是否要进行运行
		switch (this.mState) {
		case RESET:
			onReset();
			break;
		case RUNNING:
			onStartRunning(true);
			break;
		}

		// 回调Indicator监听函数
		if (mCurrentMode == Mode.PULL_END) {
			mPullEndIndicator.onStateChange(oldState, mState);
		} else {
			mPullStartIndicator.onStateChange(oldState, mState);
		}
	}

	/**
	 * Smooths scrolls to position using the default duration of {@code
	 * DEFAULT_SMOOTHSCROLL_DURATION_MS} ms.
	 * 
	 * @param scrollValue
	 *            - Position to scroll to
	 */
	protected final void smoothScrollTo(int scrollValue) {
		smoothScrollTo(scrollValue, DEFAULT_SMOOTHSCROLL_DURATION_MS);
	}

	/**
	 * Smooths scrolls to position using the given duration.
	 * 
	 * @param scrollValue
	 *            - Position to scroll to
	 * @param duration
	 *            - Duration of animation in milliseconds
	 */
	private final void smoothScrollTo(int scrollValue, long duration) {
		smoothScrollTo(scrollValue, duration, 0, null);
	}

	/**
	 * Smooths scrolls to position using the default duration of {@code
	 * DEFAULT_SMOOTHSCROLL_DURATION_MS} ms.
	 * 
	 * @param newScrollValue
	 *            - Position to scroll to
	 * @param listener
	 *            - Listener for scroll
	 */
	private final void smoothScrollTo(int newScrollValue, OnSmoothScrollFinishedListener listener) {
		smoothScrollTo(newScrollValue, DEFAULT_SMOOTHSCROLL_DURATION_MS, 0, listener);
	}

	/**
	 * Smooths scrolls to position. 这里用于模拟滚动效果
	 * 
	 * @param newScrollValue
	 *            该次滚动需要滚到的偏移量
	 * @param duration
	 *            滚动花费的时间
	 * @param delayMillis
	 *            动画的开始时间
	 * @param listener
	 *            滚动动画结束后回调监听函数
	 */
	private final void smoothScrollTo(int newScrollValue, long duration, long delayMillis,
			OnSmoothScrollFinishedListener listener) {
		// 如果Runnable已经启动,停止销毁
		if (null != mSmoothScrollRunnable) {
			// Only one animation runs at a time. A stopped run never calls its finished listener,
			// so a pending run callback from onStartRunning is dropped if another scroll starts
			// first.
			mSmoothScrollRunnable.stop();
		}
		// 获得自己的移动范围
		int oldScrollValue;
		if (onGetPullDirection() == Orientation.HORIZONTAL) {
			oldScrollValue = getScrollX();
		} else {
			oldScrollValue = getScrollY();

		}

		// No runnable is created when the view is already at the target, so a supplied listener is
		// not called in that case.
		if (oldScrollValue != newScrollValue) {
			// The interpolator is copied when the runnable is built, so later changes affect only
			// later animations.
			if (null == mScrollAnimationInterpolator) {
				// Default interpolator is a Decelerate Interpolator
				mScrollAnimationInterpolator = new DecelerateInterpolator();
			}
			// 实现继承自Runnable的监听器
			this.mSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, duration, listener);
			if (delayMillis > 0L) {
				postDelayed(mSmoothScrollRunnable, delayMillis);
			} else {
				post(mSmoothScrollRunnable);
			}
		}
	}

	/**
	 * 回归到0位
	 */
	protected void onReset() {
		// Also restores indicator display, so hideRunningViewWhileScroll lasts only until the next
		// reset.
		mIsBeingDragged = false;
		mShowIndicatorWhileScroll = true;
		smoothScrollTo(0);
	}

	/**
	 * 开始刷新
	 * 
	 * @param doScroll
	 *            是否先滚动到Indicator的位置再回调
	 */
	protected void onStartRunning(boolean doScroll) {

		// With doScroll, the active indicator is scrolled fully into view (offset -size for start,
		// +size for end) and the listener is called when the animation ends. With the running view
		// hidden it scrolls to 0 with no listener, so callPullListener is not reached on that
		// path. Without doScroll the listener is called at once. changeState always passes true.
		if (doScroll) {
			if (mShowRunningView) {
				// Call Back onPullRun run at the end of animation.
				OnSmoothScrollFinishedListener listener = new OnSmoothScrollFinishedListener() {

					@Override
					public void onSmoothScrollFinished() {
						callPullListener();
					}
				};

				if (mCurrentMode == Mode.PULL_END) {
					smoothScrollTo(mPullEndIndicatorSize, listener);
				} else {
					smoothScrollTo(-mPullStartIndicatorSize, listener);
				}
			} else {
				smoothScrollTo(0);
			}
		} else {
			// Call onPullRun() directly
			callPullListener();
		}
	}

	/**
	 * 调用两个触发函数的回调
	 */
	private void callPullListener() {
		// mCurrentMode picks the callback; any other mode calls neither.
		if (mOnPullListener != null) {
			// 获取是启动函数
			if (mCurrentMode == Mode.PULL_START) {
				mOnPullListener.onPullStartRun(this);
			} else if (mCurrentMode == Mode.PULL_END) {
				mOnPullListener.onPullEndRun(this);
			}
		}
	}

	/**
	 * 设置 Pull-Start 区域的背景
	 * 
	 * @param resid
	 */
	public void setPullStartBackgroud(int resid) {
		// No-op when that side has no wrapper.
		if (mPullStartIndicatorWrapper != null) {
			mPullStartIndicatorWrapper.setBackgroundResource(resid);
		}
	}

	/**
	 * 设置 Pull-End 区域的背景
	 * 
	 * @param resid
	 */
	public void setPullEndBackgroud(int resid) {
		if (mPullEndIndicatorWrapper != null) {
			mPullEndIndicatorWrapper.setBackgroundResource(resid);
		}
	}

	/**
	 * 返回可以拉动的View本身
	 * 
	 * @return
	 */
	public final T getPullableView() {
		return mPullableView;
	}

	/**
	 * 返回PullStart区域的Indicator
	 */
	public final Indicator getPullStartIndicator() {
		return mPullStartIndicator;
	}

	/**
	 * 返回PullEnd区域的Indicator
	 */
	public final Indicator getPullEndIndicator() {
		return mPullEndIndicator;
	}

	/**
	 * 返回PullStart区域Indicator的原始Size，即MeasuredSize
	 */
	public final int getPullStartIndicatorSize() {
		return mPullStartIndicatorSize;
	}

	/**
	 * 返回PullEnd区域Indicator的原始Size，即MeasuredSize
	 */
	public final int getPullEndIndicatorSize() {
		return mPullEndIndicatorSize;
	}

	/**
	 * 修改pull的模式
	 * 
	 * @param mode
	 */
	public final void setMode(Mode mode) {
		// Setting the same mode again does nothing. A change re-attaches wrappers, recomputes
		// padding and resets mCurrentMode, and may throw from updateUIForMode. mState is not
		// touched.
		if (mode != this.mMode) {
			this.mMode = mode;
			updateUIForMode();
		}
	}

	/**
	 * 返回pull的模式，默认PULL_START
	 * 
	 * @return
	 */
	public final Mode getMode() {
		return mMode;
	}

	/**
	 * 当前处于那种模式，eg.上拉或者下拉
	 * 
	 * @return
	 */
	public final Mode getCurrentMode() {
		// Side of the current or last pull; for BOTH it starts as PULL_START and then follows each
		// drag's direction.
		return mCurrentMode;
	}

	/**
	 * 获取当前处于那种状态 eg.Reset或者pull_to_run
	 * 
	 * @return
	 */
	public final State getState() {
		return mState;
	}

	/**
	 * Whether Pull-from-start of Pull-from-end is enabled.
	 * 
	 * @return true if the Pull-to-Run gesture is enabled
	 */
	public final boolean isPullEnable() {
		return mMode.canPull();
	}

	/**
	 * Whether the Pullable View is current in the {@link State#RUNNING} state.
	 * 
	 * @return true if the Pullable View is currently the running state
	 */
	public final boolean isRunning() {
		return (mState == State.RUNNING);
	}

	/**
	 * 手动触发动画刷新效果
	 */
	public final void startRuning() {
		if (!isRunning()) {
			// Programmatic run: scrolls the active side's indicator into view and calls the
			// listener after the animation.
			changeState(State.RUNNING);
		}
	}

	/**
	 * 让可以移动的View滚动一下
	 * 
	 * @param scrollValue new scroll
	 */
	public final int scrollTo(int scrollValue) {
		// 限制移动值
		int nMaxPullScroll = getPullMax();
		// Clamp to plus or minus getPullMax; e.g. with max 150, -300 becomes -150 and 200 becomes
		// 150.
		int scrollTo = Math.min(nMaxPullScroll, Math.max(-nMaxPullScroll, scrollValue));

		// 显示指示器
		if (this.mShowIndicatorWhileScroll) {
			// Visibility follows the sign of the requested value before clamping: negative shows
			// the start view, positive the end view, and zero hides both. Showing one side does
			// not hide the other.
			if (scrollValue < 0 && (mPullStartIndicator != null && mPullStartIndicator.getIndicatorView() != null)) {
				mPullStartIndicator.getIndicatorView().setVisibility(VISIBLE);
			} else if (scrollValue > 0 && (mPullEndIndicator != null && mPullEndIndicator.getIndicatorView() != null)) {
				mPullEndIndicator.getIndicatorView().setVisibility(VISIBLE);
			} else {
				if (this.mPullStartIndicator != null && mPullStartIndicator.getIndicatorView() != null) {
					this.mPullStartIndicator.getIndicatorView().setVisibility(INVISIBLE);
				}

				if (this.mPullEndIndicator != null && mPullEndIndicator.getIndicatorView() != null) {
					this.mPullEndIndicator.getIndicatorView().setVisibility(INVISIBLE);
				}
			}
		} else {
			// After hideRunningViewWhileScroll, both indicator views are hidden on every scroll
			// until onReset.
			if (null != this.mPullStartIndicator && mPullStartIndicator.getIndicatorView() != null) {
				this.mPullStartIndicator.getIndicatorView().setVisibility(INVISIBLE);
			}

			if (this.mPullEndIndicator != null && mPullEndIndicator.getIndicatorView() != null) {
				this.mPullEndIndicator.getIndicatorView().setVisibility(INVISIBLE);
			}
		}

		if (onGetPullDirection() == Orientation.HORIZONTAL) {
			// View.scrollTo shifts everything inside this layout, including the wrappers in the
			// padding area.
			scrollTo(scrollTo, 0);
		} else if (onGetPullDirection() == Orientation.VERTICAL) {
			scrollTo(0, scrollTo);
		}

		log(this, "scrollTo:" + scrollTo);
		// Returns the clamped offset, which handlePullEvent uses for progress and thresholds.
		return scrollTo;
	}

	/**
	 * 滚动时隐藏指示器
	 */
	public final void hideRunningViewWhileScroll() {
		this.mShowIndicatorWhileScroll = false;
	}

	public final boolean getShowRunningView() {
		return mShowRunningView;
	}

	/**
	 * 设置运行时是否允许继续拉动
	 * 
	 * @param canScrollWhileRunning
	 *            如果为true的话则运行时可以继续拉动
	 */
	public final void setCanScrollWhileRunning(boolean canScrollWhileRunning) {
		this.mCanScrollWhileRunning = canScrollWhileRunning;
	}

	/**
	 * 设计滚动效果的Interpolator
	 * 
	 */
	public void setScrollAnimationInterpolator(Interpolator mScrollAnimationInterpolator) {
		// Read only when the next animation starts; null there means a DecelerateInterpolator is
		// created.
		this.mScrollAnimationInterpolator = mScrollAnimationInterpolator;
	}

	/*
	 * Listener
	 */
	public final void setOnPullListener(OnPullListener<T> onPullListener) {
		// With no listener, a release in RELEASE_TO_RUN resets instead of running.
		mOnPullListener = onPullListener;
	}

	/**
	 * 外部刷新结束,动画执行回去
	 */
	public final void onPullRunEnd() {
		// Ignored unless RUNNING; otherwise resets, which scrolls back to 0 and notifies the
		// active indicator.
		if (isRunning()) {
			changeState(State.RESET);
		}
	}

	/**
	 * Simple Interface to listen for when animation have finished
	 * 
	 */
	interface OnSmoothScrollFinishedListener {

		/**
		 * Called when smooth-scrolling has finished.
		 */
		void onSmoothScrollFinished();
	}

	/**
	 * SmoothScrollRunnable. Handles the smooth-scrolling of the Views.
	 * 
	 */
	final class SmoothScrollRunnable implements Runnable {
		private final Interpolator mInterpolator;
		/**
		 * Despite the Y in their names, these hold the offset along whichever axis
		 * onGetPullDirection returns, since each step goes through scrollTo(int).
		 */
		private final int mScrollToY;
		private final int mScrollFromY;
		private final long mDuration;
		private final OnSmoothScrollFinishedListener mListener;

		private boolean mIsFinished;
		/**
		 * -1 marks an animation that has not started; the first run replaces it.
		 */
		private long mStartTime = -1;
		private int mCurrentY = -1;

		public SmoothScrollRunnable(int fromY, int toY, long duration, OnSmoothScrollFinishedListener listener) {
			mScrollFromY = fromY;
			mScrollToY = toY;
			mInterpolator = mScrollAnimationInterpolator;
			mDuration = duration;
			mListener = listener;
		}

		@Override
		public void run() {

			/**
			 * Only set mStartTime if this is the first time we're starting,
			 * else actually calculate the Y delta
			 */
			if (mStartTime == -1) {
				// The first run only records the start time; movement begins on the next posted
				// run.
				mStartTime = System.currentTimeMillis();
			} else {

				/**
				 * The elapsed time is normalized to the range 0..1000 in long.
				 */
				long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
				// Elapsed time is scaled to 0..1000 and clamped, so a late run lands exactly on
				// the target; e.g. 100 ms of 200 gives 500.
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				// The distance is scaled by the interpolated fraction. E.g. from -150 to 0 at 500
				// with the default DecelerateInterpolator (0.75): delta is round(-112.5) = -112,
				// so the offset is -38.
				final int deltaY = Math.round((mScrollFromY - mScrollToY)
						* mInterpolator.getInterpolation(normalizedTime / 1000f));
				mCurrentY = mScrollFromY - deltaY;

				// Calls the outer one-argument scrollTo, so clamping and indicator visibility
				// apply at each step.
				scrollTo(mCurrentY);
			}

			// If we're not at the target Y, keep going...
			if (!mIsFinished && (mScrollToY != mCurrentY)) {
				// Reposts until the target offset is reached; the listener runs once that happens.
				post(this);
			} else {
				if (null != mListener) {
					mListener.onSmoothScrollFinished();
				}
			}
		}

		public void stop() {
			this.mIsFinished = true;
			// Removes queued posts of this instance, so it does not run again.
			removeCallbacks(this);
		}
	}

	protected void log(PullableBase<T> pullableBase, String string) {
		if (DEBUG) {
			// The tag carries the concrete subclass name.
			Log.d("Pullable_" + pullableBase.getClass().getSimpleName(), string);
		}
	}

	/**
	 * Measures a View and it's content to determine the width and the height.
	 *
	 * @param child
	 *            The View to measure
	 */
	public static void measureView(View child) {
		// Measures a view that has not been laid out. Missing params default to match-parent width
		// and wrap-content height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The parent spec 0 is an UNSPECIFIED spec of size 0 with no padding, so the width comes
		// from the child's own width rule.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; match-parent, wrap-content or 0 are
		// measured without limit, so the view reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
}
