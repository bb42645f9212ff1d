/*
 * Scales the content layer from full size when closed to 80% when fully open, so half open gives
 * 0.9. The pivot is the vertical middle of the left edge.
 */
package com.midaza.lib.slidingmenu;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class QQAboveTransformer implements SlidingMenu.CanvasTransformer {
    @Override
    public void transformCanvas(Canvas canvas, float percentageOpen) {
        float scale = 0.8f + (1 - percentageOpen) * 0.2f;
        canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
    }
}
