/*
 * Robolectric tests of the settings screen's version check and of the app's crash handler, using
 * AppTestCase's helpers. The version tests open settings, tap the first row and wait for the
 * dialog or toast that the server's reported version leads to. The crash test blocks System.exit,
 * drives the default uncaught-exception handler, then reads the logs back through the crash list
 * and detail screens.
 */
package com.chen.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midaza.lib.base.ComLibBaseDbHelper;
import com.midaza.lib.base.exception.CrashLog;
import com.midaza.lib.base.exception.CrashLogDetailActivity;
import com.midaza.lib.base.exception.CrashLogListActivity;

import homeserver.HomeServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class SettingsCrashTest extends AppTestCase {

	/**
	 * Taps menu item 3 and checks that the first settings row is the version check, so a wrong
	 * screen fails here and not later.
	 */
	ListView openSettings(MainActivity main) {
		clickItem(menuList(main), 3);
		ListView list = find(content(main).getView(), ListView.class);
		assertEquals("检测新版本", ((TextView) itemView(list, 0)).getText().toString());
		return list;
	}

	@Test
	public void newerServerVersionOffersAnUpdateThatOpensTheDownload() {
		MainActivity main = loginAndOpenMain();
		clickItem(openSettings(main), 0);
		// String.valueOf turns a null message into "null", which fails startsWith instead of
		// throwing.
		waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("有新的版本"));
		confirmDialog();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1/smart.apk", download.getDataString());
	}

	@Test
	public void sameVersionSaysTheAppIsCurrent() throws Exception {
		server.stop();
		// Port 0 takes any free port; this server reports version 1, with login admin and password
		// 123456.
		server = HomeServer.start(0, 1, "http://127.0.0.1/smart.apk", "admin:123456");
		MainActivity main = loginAndOpenMain();
		clickItem(openSettings(main), 0);
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void uncaughtExceptionIsLoggedToastedAndListedNewestFirst() {
		CrashLog older = new CrashLog();
		older.setTime(1000L);
		older.setContent("older crash");
		assertTrue(ComLibBaseDbHelper.getInstance().insert(older));

		// System.exit is turned into an exception, so the test sees the app try to leave.
		System.setSecurityManager(new SecurityManager() {
			// Left empty so every other permission check passes, including the one made when the
			// finally block removes this manager.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
			// fail throws an AssertionError, which the SecurityException catch does not take, so
			// reaching this line fails the test.
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 1", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		waitFor(() -> "程序异常退出".equals(ShadowToast.getTextOfLatestToast()));

		CrashLogListActivity list = Robolectric.buildActivity(CrashLogListActivity.class).setup().get();
		ListView listView = find(list.getWindow().getDecorView(), ListView.class);
		waitFor(() -> listView.getCount() == 2);
		// The older log, stored with time 1000, must sort after the new crash, so the list is
		// expected newest first.
		assertEquals("older crash", ((CrashLog) listView.getItemAtPosition(1)).getContent());
		clickItem(listView, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		CrashLogDetailActivity detail = Robolectric.buildActivity(CrashLogDetailActivity.class, intent).setup().get();
		String shown = ((TextView) find(detail.getWindow().getDecorView(), ScrollView.class).getChildAt(0)).getText().toString();
		// The logged content is expected to hold the exception line followed by CRLF.
		assertTrue(shown, shown.contains("java.lang.IllegalStateException: boom\r\n"));
		assertEquals(((CrashLog) listView.getItemAtPosition(0)).getContent(), shown);
	}
}
