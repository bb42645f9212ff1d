/*
 * Scales the menu layer the opposite way: 80% when closed up to full size when open. The pivot is
 * the vertical middle of the left edge.
 */
package com.midaza.lib.slidingmenu;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class QQBehindTransformer implements SlidingMenu.CanvasTransformer {
    @Override
    public void transformCanvas(Canvas canvas, float percentageOpen) {
        float scale = 0.8f + percentageOpen * 0.2f;
        canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
    }
}
