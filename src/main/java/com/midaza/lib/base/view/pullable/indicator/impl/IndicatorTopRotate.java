/*
 * Pull-down indicator made of a single image. The image is rotated by a matrix while being pulled
 * and spins with a repeating animation while running. The base constructor creates the image
 * through createIndicatorView, and this constructor then switches it to matrix scaling and takes
 * the rotation pivot from the drawable's intrinsic size. onPull rewrites the shared matrix on each
 * call, and RESET clears both the animation and the matrix.
 */
package com.midaza.lib.base.view.pullable.indicator.impl;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.midaza.lib.base.R;
import com.midaza.lib.base.view.pullable.PullableBase;
import com.midaza.lib.base.view.pullable.indicator.IndicatorBase;

public class IndicatorTopRotate extends IndicatorBase {

    private ImageView mTopIv;
    /**
     * Center of the drawable in image pixels; it stays at 0,0 when the image has no drawable.
     */
    private float mRotationPivotX, mRotationPivotY;
    private Matrix mTopMatrix;
    private Animation mRotateAnimation;

    public IndicatorTopRotate(Context context) {
        super(context);

        // mTopIv is already set at this point because super called createIndicatorView.
        mTopIv.setScaleType(ImageView.ScaleType.MATRIX);
        mTopMatrix = new Matrix();
        mTopIv.setImageMatrix(mTopMatrix);

        // Two full turns per second, decelerating, and restarting from 0 on each cycle.
        mRotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(1000);
        mRotateAnimation.setInterpolator(new DecelerateInterpolator());
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);

        Drawable drawable = mTopIv.getDrawable();
        if (drawable != null) {
            mRotationPivotX = Math.round(drawable.getIntrinsicWidth() / 2f);
            mRotationPivotY = Math.round(drawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    public View createIndicatorView(Context context) {
        mTopIv = new ImageView(context);
        mTopIv.setImageResource(R.drawable.ic_launcher);
        return mTopIv;
    }

    @Override
    public int getBeyondSize() {
        float density = mContext.getResources().getDisplayMetrics().density;
        return Math.round(20 * density);
    }

    @Override
    public boolean isBeyondCanRun() {
        return false;
    }

    @Override
    public void onPull(float pullProgress) {
        if (pullProgress <= 0) {
            return;
        }
        // Progress is clamped to 1 only when isBeyondCanRun is true; here that returns false, so p
        // equals pullProgress.
        float p = isBeyondCanRun() ? pullProgress > 1 ? 1 : pullProgress : pullProgress;
        // This gives 3600 degrees per unit of progress, so 0.25 becomes 900 degrees, or two and a
        // half turns.
        float degrees = 180 * p * 20;
        mTopMatrix.setRotate(degrees, mRotationPivotX, mRotationPivotY);
        mTopIv.setImageMatrix(mTopMatrix);
    }

    @Override
    public void onStateChange(PullableBase.State stateOld, PullableBase.State stateNew) {
        if (stateNew == PullableBase.State.RUNNING) {
            mTopIv.startAnimation(mRotateAnimation);
        } else if (stateNew == PullableBase.State.RESET) {
            mTopIv.clearAnimation();
            // Resetting the matrix returns the image to its unrotated pose for the next pull.
            mTopMatrix.reset();
            mTopIv.setImageMatrix(mTopMatrix);
        }
    }
}
