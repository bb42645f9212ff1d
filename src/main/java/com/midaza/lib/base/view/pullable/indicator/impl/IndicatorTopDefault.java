/*
 * Pull-down refresh indicator that shows an image beside a label. onPull switches the label
 * between two prompts at progress 1. onStateChange drives the image: it flips half a turn when
 * releasing would run, flips back when the user returns to pulling, spins while running, and is
 * cleared on reset. The three animations are built once in the constructor and reused, and the
 * flip-back is chosen by checking whether the image's current animation is the flip animation
 * itself.
 */
package com.midaza.lib.base.view.pullable.indicator.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midaza.lib.base.R;
import com.midaza.lib.base.view.pullable.PullableBase;
import com.midaza.lib.base.view.pullable.indicator.IndicatorBase;

public class IndicatorTopDefault extends IndicatorBase {

    private TextView mTopTv;
    private ImageView mTopIv;
    /**
     * Half a turn over 400ms, held at its end pose by fill-after, so the image stays flipped once
     * it finishes.
     */
    private Animation mRotateAnimation;
    /**
     * Turns from -180 back to 0 in 200ms, undoing the flipped pose.
     */
    private Animation mResetRotateAnimation;
    /**
     * The same -180 to 0 sweep repeated with no end, so the image keeps turning until its
     * animation is cleared.
     */
    private Animation mRepeatRotateAnimation;

    public IndicatorTopDefault(Context context) {
        super(context);

        mRotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(400);
        mRotateAnimation.setFillAfter(true);

        mResetRotateAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mResetRotateAnimation.setDuration(200);
        mResetRotateAnimation.setFillAfter(true);

        mRepeatRotateAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRepeatRotateAnimation.setDuration(200);
        mRepeatRotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public View createIndicatorView(Context context) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        mTopIv = new ImageView(context);
        mTopIv.setImageResource(R.drawable.ic_launcher);
        mTopTv = new TextView(context);
        ll.addView(mTopIv);
        ll.addView(mTopTv);

        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER);
        root.addView(ll);
        int p = getPixelFromDp(10);
        root.setPadding(p, p, p, p);

        return root;
    }

    @Override
    public int getBeyondSize() {
        // This rounds, unlike getPixelFromDp: 40dp is 60px at density 1.5 and 53px at density
        // 1.33.
        float density = mContext.getResources().getDisplayMetrics().density;
        return Math.round(40 * density);
    }

    @Override
    public boolean isBeyondCanRun() {
        return true;
    }

    @Override
    public void onPull(float pullProgress) {
        // A progress of exactly 1 already shows the release prompt.
        if (pullProgress >= 1) {
            mTopTv.setText("释放刷新");
        } else {
            mTopTv.setText("下拉刷新");
        }
    }

    @Override
    public void onStateChange(PullableBase.State stateOld, PullableBase.State stateNew) {
        if (stateNew == PullableBase.State.PULL_TO_RUN) {
            // The image reverses only when the flip is its current animation, which is after
            // RELEASE_TO_RUN, so reaching this state any other way does not animate.
            if (mRotateAnimation == mTopIv.getAnimation()) {
                mTopIv.startAnimation(mResetRotateAnimation);
            }
        } else if (stateNew == PullableBase.State.RELEASE_TO_RUN) {
            mTopIv.startAnimation(mRotateAnimation);
        } else if (stateNew == PullableBase.State.RUNNING) {
            mTopIv.startAnimation(mRepeatRotateAnimation);
        } else if (stateNew == PullableBase.State.RESET) {
            // The clearAnimation call right after this leaves the image with no animation
            // attached.
            mTopIv.startAnimation(mResetRotateAnimation);
            mTopIv.clearAnimation();
        }
    }
}
