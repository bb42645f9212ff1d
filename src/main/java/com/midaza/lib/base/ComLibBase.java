/*
 * Holds library-wide setup. init takes a ComLibBaseInitParams built from a context plus optional
 * chained setters. It stores the context for getAppContext, installs the crash handler only when a
 * listener was given, and copies the log flag into LogUtils.LOG_ENABLED. init must run before
 * getAppContext, which throws otherwise, and ComLibBaseDbHelper.getInstance depends on
 * getAppContext.
 */
package com.midaza.lib.base;

import android.content.Context;

import com.midaza.lib.base.exception.CrashHandler;
import com.midaza.lib.base.utils.LogUtils;

public class ComLibBase
{

    public static class ComLibBaseInitParams
    {
        private Context                    context;
        private CrashHandler.OnCrashHandlerListener onCrashHandlerListener;
        private boolean logEnable;

        public ComLibBaseInitParams(Context context)
        {
            this.context = context;
        }

        public Context getContext()
        {
            return context;
        }

        public CrashHandler.OnCrashHandlerListener getOnCrashHandlerListener()
        {
            return onCrashHandlerListener;
        }

        /**
         * Returns this so setters chain after the constructor, e.g. new
         * ComLibBaseInitParams(ctx).setOnCrashHandlerListener(l).setLogEnabled(true).
         */
        public ComLibBaseInitParams setOnCrashHandlerListener(CrashHandler.OnCrashHandlerListener listener)
        {
            this.onCrashHandlerListener = listener;
            return this;
        }

        public boolean getLogEnable()
        {
            return logEnable;
        }

        public ComLibBaseInitParams setLogEnabled(boolean is)
        {
            this.logEnable = is;
            return this;
        }

    }


    private static Context sContext;

    public static void init(ComLibBaseInitParams params)
    {
        // A null params leaves every static unchanged, so getAppContext keeps throwing if nothing
        // set the context earlier.
        if(params != null)
        {
            sContext = params.getContext();

            if(params.getOnCrashHandlerListener() != null)
            {
                CrashHandler.getInstance().init(params.getOnCrashHandlerListener());
            }

            LogUtils.LOG_ENABLED = params.getLogEnable();
        }
    }


    public static Context getAppContext()
    {
        if (sContext == null)
        {
            throw new RuntimeException("do you call ComLibBase.init(Context context) method to init this library?!");
        }
        return sContext;
    }


}
