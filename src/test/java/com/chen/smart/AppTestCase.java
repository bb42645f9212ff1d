/*
 * Base for the app's Robolectric tests. Before each test it resets cached static fields by
 * reflection and starts a local home server, and after each test it stops that server. The helpers
 * then drive the real screens. loginAndOpenMain logs in and follows each started intent to
 * MainActivity. waitFor pumps the main looper until network answers have been handled. The
 * remaining helpers find views, list rows, title parts, dialogs and popup menus, and click them
 * the way a user would.
 */
package com.chen.smart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.chen.smart.data.UrlManager;
import com.chen.smart.data.dao.SmartDbHelper;
import com.chen.smart.ui.activity.LoginActivity;
import com.chen.smart.utils.ToastUtil;
import com.midaza.lib.base.ComLibBaseDbHelper;
import com.midaza.lib.base.activity.BaseActivity;

import homeserver.HomeServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Each test gets a fresh home-server stand-in on 127.0.0.1 with the account admin:123456, the app
 * pointed at it, and the app's cached singletons cleared (Robolectric keeps static fields between
 * tests while it makes a new Application for each).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * The version number the server is started with, so tests can compare what the app reads from
	 * it.
	 */
	protected static final int SERVER_VERSION = 5;
	protected HomeServer server;

	@Before
	public void startServer() throws Exception {
		// Without this, an instance cached by the previous test would outlive that test's
		// Application.
		for (Class<?> clazz : new Class<?>[] {SmartDbHelper.class, ComLibBaseDbHelper.class}) {
			setStatic(clazz, "instance", null);
		}
		setStatic(SmartDbHelper.class, "sUser", null);
		setStatic(UrlManager.class, "url", null);
		setStatic(UrlManager.class, "host", null);
		setStatic(ToastUtil.class, "sToast", null);
		setStatic(ToastUtil.class, "sContext", SmartApplication.getInstance());
		// Port 0 asks for any free port; serverHost reads back the one chosen.
		server = HomeServer.start(0, SERVER_VERSION, "http://127.0.0.1/smart.apk", "admin:123456");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Sets a static field by name, private ones included; a wrong name throws
	 * NoSuchFieldException.
	 */
	static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
		Field field = clazz.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Posts a request body straight to the stand-in and returns its Data, failing if refused. */
	protected String post(String requestBody) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://" + serverHost() + "/smarthome/mobileServlet").openConnection();
		// setDoOutput makes HttpURLConnection send a POST with the body written below.
		connection.setDoOutput(true);
		connection.getOutputStream().write(requestBody.getBytes(StandardCharsets.UTF_8));
		String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		JSONObject json = new JSONObject(answer);
		// The whole answer is the assertion message, so a refusal shows the server's own text.
		assertTrue(answer, json.getBoolean("IsSuccess"));
		return json.getString("Data");
	}

	protected String serverHost() {
		return "127.0.0.1:" + server.getPort();
	}

	/** Runs the main looper, a little of its clock at a time, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		// A ten-second wall-clock limit, so a condition that never holds fails the test instead of
		// hanging it.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			// Each round advances the main looper's clock by 10 ms and runs what falls due, then
			// sleeps 5 ms so Volley's background threads can post their answers.
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the newest dialog, the progress dialog of the request just sent, is closed. */
	protected static void waitForLoaded() {
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Logs in as admin through LoginActivity and opens the main screen it leads to. */
	protected MainActivity loginAndOpenMain() {
		// This must come before the click below, so the login request goes to this test's server.
		UrlManager.setHost(serverHost());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Intent initData = waitForStarted(login);
		// Robolectric only records started intents, so each screen is built by hand: the login
		// leads to one screen, and that screen leads to MainActivity.
		Activity init = Robolectric.buildActivity(classOf(initData), initData).setup().get();
		return Robolectric.buildActivity(MainActivity.class, waitForStarted(init)).setup().get();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent) {
		try {
			// Loads the class the intent names, so the helper need not know which screen the login
			// opens.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static Intent waitForStarted(Activity activity) {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first non-null result is
		// kept in the array for the return.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertNotNull(started[0]);
		return started[0];
	}

	protected static void idle() {
		// Runs every task already due on the main looper without advancing its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The fragment the main screen shows. */
	protected static Fragment content(MainActivity main) {
		// Idling first lets pending fragment transactions commit before the lookup.
		idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	protected static ListView menuList(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.left_menu).getView().findViewById(R.id.lv);
	}

	protected static String titleOf(BaseActivity activity) {
		ViewGroup title = activity.getBaseTitle().findViewById(R.id.ll_title_container);
		return ((TextView) title.getChildAt(0)).getText().toString();
	}

	protected static ViewGroup titleActions(BaseActivity activity) {
		return activity.getBaseTitle().findViewById(R.id.ll_actions);
	}

	protected static View homeAction(BaseActivity activity) {
		return ((ViewGroup) activity.getBaseTitle().findViewById(R.id.fl_home_action)).getChildAt(0);
	}

	protected static View itemView(AdapterView<?> list, int position) {
		idle();
		// Child views exist only for visible rows, so the position is offset by the first visible
		// one; a row off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	protected static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(itemView(list, position), position, list.getItemIdAtPosition(position));
	}

	protected static void longClickItem(AdapterView<?> list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, itemView(list, position), position, list.getItemIdAtPosition(position));
	}

	/** The first view of the type in the tree, depth first. */
	protected static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The entries of the newest dialog, null while it is no list dialog. */
	protected static CharSequence[] dialogItems() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A message or yes/no dialog has no list view, so null separates those from list dialogs.
		return dialog == null || dialog.getListView() == null ? null : shadowOf(dialog).getItems();
	}

	/** Picks an entry of the newest list dialog. */
	protected static void chooseInDialog(int which) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	protected static void confirmDialog() {
		// Idling afterwards lets the work the click posts run before the test goes on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Chooses an item of the newest popup menu. */
	protected static void choosePopupItem(int id) {
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's click listener is called directly with the menu item that has the given id.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
	}
}
