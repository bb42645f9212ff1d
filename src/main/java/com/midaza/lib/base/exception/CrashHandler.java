/*
 * Captures uncaught exceptions for every thread in the process. init saves the previous default
 * handler, installs the single eagerly built instance and stores a listener. On a crash,
 * uncaughtException turns the throwable into a timestamped CrashLog. With a listener, it hands the
 * log over, waits the returned number of milliseconds and exits with status 1; otherwise it passes
 * the crash to the saved handler.
 */
package com.midaza.lib.base.exception;

import com.midaza.lib.base.utils.DateUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public interface OnCrashHandlerListener {
		long onHandlerException(CrashLog log);
	}

	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private OnCrashHandlerListener mOnCrashHandlerListener;

	static {
		instance = new CrashHandler();
	}

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		return instance;
	}

	public void init(OnCrashHandlerListener listener) {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(instance);
		mOnCrashHandlerListener = listener;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			CrashLog crashLog = getCrashLog(ex);
			if (crashLog != null && mOnCrashHandlerListener != null) {
				long time = mOnCrashHandlerListener.onHandlerException(crashLog);
				// The listener's return value is a delay in milliseconds; a negative value makes
				// sleep throw, which lands in the catch below and still exits.
				Thread.sleep(time);
				System.exit(1);
			} else {
				mDefaultHandler.uncaughtException(thread, ex);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	CrashLog getCrashLog(Throwable ex) {
		if (ex != null) {
			Writer writer = new StringWriter();
			PrintWriter pw = new PrintWriter(writer);
			ex.printStackTrace(pw);
			Throwable cause = ex.getCause();
			// Each cause in the chain is printed again after the full trace of ex.
			while (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}
			pw.close();
			String content = DateUtils.long2YMDHMSS(System.currentTimeMillis()) + "\n" + writer.toString();
			// Line breaks become CRLF, so "a\nb" turns into "a\r\nb".
			content = content.replaceAll("\n", "\r\n");
			CrashLog crashLog = new CrashLog();
			crashLog.setTime(System.currentTimeMillis());
			crashLog.setContent(content);
			return crashLog;
		}
		return null;
	}

}
