/*
 * Drives the login screen under Robolectric against the HomeServer the base class runs: setting
 * the host, logging in, the hand-off from LoginActivity through InitDataActivity to MainActivity,
 * and a second account. Replies arrive asynchronously, so tests wait for a started intent or a
 * toast, and changeHost must run before any login so requests reach that server.
 */
package com.chen.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chen.smart.data.UrlManager;
import com.chen.smart.data.dao.SmartDbHelper;
import com.chen.smart.data.json.request.RequestBody;
import com.chen.smart.model.Room;
import com.chen.smart.model.RoomEnum;
import com.chen.smart.model.User;
import com.chen.smart.ui.activity.InitDataActivity;
import com.chen.smart.ui.activity.LoginActivity;
import com.chen.smart.utils.SpUtils;

import homeserver.HomeServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

	LoginActivity openLogin() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	void changeHost(LoginActivity login, String host) {
		login.findViewById(R.id.btn_change_host).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(host);
		// The positive button stores the host; the dialog closing afterwards shows it was
		// accepted.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(!dialog.isShowing());
	}

	void login(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void hostDialogStoresTheHostAndAnEmptyOneFallsBackToTheDefault() {
		LoginActivity login = openLogin();
		changeHost(login, serverHost());
		// The bare host is stored under url, and the request URL is built from it by adding the
		// http scheme in front and the servlet path behind.
		assertEquals(serverHost(), SpUtils.getString("url", null));
		assertEquals("http://" + serverHost() + "/smarthome/mobileServlet", UrlManager.getUrl());

		// An empty entry falls back to the built-in default host.
		changeHost(login, "");
		assertEquals("203.0.113.10:8082", UrlManager.getHost());
		assertEquals("http://203.0.113.10:8082/smarthome/mobileServlet", UrlManager.getUrl());
	}

	@Test
	public void rightPairSavesTheUserAndLeadsThroughInitDataToMain() {
		LoginActivity login = openLogin();
		changeHost(login, serverHost());
		login(login, "admin", "123456");

		// The login reply comes later, so the next activity is awaited rather than read at once.
		Intent started = waitForStarted(login);
		assertEquals(InitDataActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("admin", SpUtils.getString("cur_user_login_id", null));
		User user = SmartDbHelper.getInstance().getUser();
		assertEquals("admin", user.getLoginId());
		// The stored id is the one the server sent back for admin.
		assertEquals("user-admin", user.getId());

		// Built from the started intent so InitDataActivity sees the same extras.
		InitDataActivity init = Robolectric.buildActivity(InitDataActivity.class, started).setup().get();
		// InitDataActivity starts MainActivity and finishes during its own setup, so no wait is
		// needed here.
		assertEquals(MainActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
		assertTrue(init.isFinishing());
	}

	@Test
	public void emptyPasswordWarnsAndWrongPasswordShowsTheServerMessage() {
		LoginActivity login = openLogin();
		changeHost(login, serverHost());
		login(login, "admin", "");
		// The empty-field warning appears at once, with no wait, in a custom toast layout, so its
		// text is read from R.id.txt.
		TextView warning = ShadowToast.getLatestToast().getView().findViewById(R.id.txt);
		assertEquals("用户名或密码不能为空", warning.getText().toString());

		login(login, "admin", "wrong");
		// A wrong password goes to the server and the server's message is shown; no screen is
		// started.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** Logs in from the login screen, opens the main screen and its room list once loaded. */
	ListView roomListAfterLogin(LoginActivity login, String name, String password) {
		// Each screen is built from the intent the previous one started, and menu item 1 is the
		// room list.
		login(login, name, password);
		Intent initData = waitForStarted(login);
		Activity init = Robolectric.buildActivity(InitDataActivity.class, initData).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStarted(init)).setup().get();
		clickItem(menuList(main), 1);
		ListView list = content(main).getView().findViewById(R.id.lv);
		waitForLoaded();
		return list;
	}

	@Test
	public void anotherAccountLoggedInLaterGetsItsOwnData() throws Exception {
		server.stop();
		// Restarted with two accounts so each can log in; only admin is then given a room.
		server = HomeServer.start(0, SERVER_VERSION, null, "admin:123456", "ling:abc9");
		post(RequestBody.addRoom(new Room("r1", "客厅", RoomEnum.ROOM_LIVING), "admin"));
		LoginActivity login = openLogin();
		// The host is set after the restart so requests reach the new server.
		changeHost(login, serverHost());
		assertEquals(1, roomListAfterLogin(login, "admin", "123456").getCount());

		// The same login screen is reused; the second account sees none of the first's rooms and
		// replaces the user saved locally.
		assertEquals(0, roomListAfterLogin(login, "ling", "abc9").getCount());
		assertEquals("ling", SmartDbHelper.getInstance().getUser().getLoginId());
	}
}
