package com.midaza.lib.base.view.pullable.indicator;

import android.content.Context;
import android.view.View;

import com.midaza.lib.base.view.pullable.PullableBase;

/**
 * Implementations here treat a pull progress of 1 or more as past the release point, and may leave
 * it unclamped.
 */
public interface Indicator {

    /**
     * 创建提示指示器
     */
    View createIndicatorView(Context context);

    /**
     * 获取提示指示器视图
     */
    View getIndicatorView();

    /**
     * 获取溢出距离
     *
     * @return 溢出距离
     */
    int getBeyondSize();

    /**
     * 溢出时，是否可以执行
     */
    boolean isBeyondCanRun();

    /**
     * 在 拉 的时候
     *
     * @param pullProgress 下拉进度
     */
    void onPull(float pullProgress);

    /**
     * 状态改变
     */
    void onStateChange(PullableBase.State stateOld, PullableBase.State stateNew);

}
