package com.chen.smart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.chen.smart.data.UrlManager;
import com.chen.smart.data.dao.SmartDbHelper;
import com.chen.smart.ui.activity.LoginActivity;
import com.chen.smart.utils.ToastUtil;
import com.midaza.lib.base.ComLibBaseDbHelper;

import homeserver.HomeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Each test gets a fresh home-server stand-in on 127.0.0.1 with the account admin:123456, the app
 * pointed at it, and the app's cached singletons cleared (Robolectric keeps static fields between
 * tests while it makes a new Application for each).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static final int SERVER_VERSION = 5;
	protected HomeServer server;

	@Before
	public void startServer() throws Exception {
		for (Class<?> clazz : new Class<?>[] {SmartDbHelper.class, ComLibBaseDbHelper.class}) {
			setStatic(clazz, "instance", null);
		}
		setStatic(SmartDbHelper.class, "sUser", null);
		setStatic(UrlManager.class, "url", null);
		setStatic(UrlManager.class, "host", null);
		setStatic(ToastUtil.class, "sToast", null);
		setStatic(ToastUtil.class, "sContext", SmartApplication.getInstance());
		server = HomeServer.start(0, SERVER_VERSION, "http://127.0.0.1/smart.apk", "admin:123456");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
		Field field = clazz.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected String serverHost() {
		return "127.0.0.1:" + server.getPort();
	}

	/** Runs the main looper, a little of its clock at a time, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in as admin through LoginActivity and opens the main screen it leads to. */
	protected MainActivity loginAndOpenMain() {
		UrlManager.setHost(serverHost());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Intent initData = waitForStarted(login);
		Activity init = Robolectric.buildActivity(classOf(initData), initData).setup().get();
		return Robolectric.buildActivity(MainActivity.class, waitForStarted(init)).setup().get();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static Intent waitForStarted(Activity activity) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertNotNull(started[0]);
		return started[0];
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
