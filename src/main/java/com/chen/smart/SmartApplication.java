/*
 * Sets up the application: it keeps a static reference to itself for getInstance, initializes
 * ComLibBase with a crash listener, then initializes RequestManager. On a crash, the listener
 * stores the CrashLog through ComLibBaseDbHelper and shows a toast from a new thread.
 */
package com.chen.smart;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.chen.smart.data.RequestManager;
import com.midaza.lib.base.ComLibBase;
import com.midaza.lib.base.ComLibBaseDbHelper;
import com.midaza.lib.base.exception.CrashHandler;
import com.midaza.lib.base.exception.CrashLog;
import com.midaza.lib.base.utils.ToastUtils;

public class SmartApplication extends Application {

	private static Context sContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance already returns this application while ComLibBase and
		// RequestManager are initialized.
		sContext = this;
		ComLibBase.init(new ComLibBase.ComLibBaseInitParams(this).setOnCrashHandlerListener(new CrashHandler.OnCrashHandlerListener() {
			
			@Override
			public long onHandlerException(CrashLog log) {
				// The crash log is saved before the toast thread starts.
				ComLibBaseDbHelper.getInstance().insert(log);
				
				// show the toast from a thread with its own looper, the main one is being torn down
				new Thread() {
		        	@Override
		        	public void run() {
		        		// The new thread needs its own Looper for the toast. Looper.loop() keeps
		        		// that thread running afterwards.
		        		Looper.prepare();
		        		ToastUtils.showNow("\u7a0b\u5e8f\u5f02\u5e38\u9000\u51fa");
		        		Looper.loop();
		        	}
		        }.start();
				
				return 1000L;
			}
		}));
		RequestManager.init(this);
	}
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getInstance() {
		return sContext;
	}
}
