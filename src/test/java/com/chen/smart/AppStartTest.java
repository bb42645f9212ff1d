/*
 * Checks start-up under Robolectric. The test application must be SmartApplication with a
 * CrashHandler installed as the default uncaught-exception handler. The package's launcher intent
 * must open LoginActivity, which comes up with admin prefilled as the user name, an empty password
 * field, and both buttons.
 */
package com.chen.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.chen.smart.ui.activity.LoginActivity;
import com.midaza.lib.base.exception.CrashHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestCase {

	@Test
	public void androidStartsTheApplicationAndTheLauncherActivity() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SmartApplication);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.chen.smart");
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so its views exist before
		// they are looked up.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

		assertEquals("admin", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
		assertTrue(login.findViewById(R.id.btn_login) instanceof Button);
		assertTrue(login.findViewById(R.id.btn_change_host) instanceof Button);
	}
}
