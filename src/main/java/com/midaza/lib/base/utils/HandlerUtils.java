package com.midaza.lib.base.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils
{
    /**
     * Runs the task on the main thread after the delay in milliseconds.
     */
    public static void postDelayed(Runnable runnable, long delayMillis)
    {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
