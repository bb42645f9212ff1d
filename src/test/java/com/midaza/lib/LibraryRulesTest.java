/*
 * Robolectric tests of the library's rules: the SQLite helpers' replace, insert, query and delete
 * with Condition, the soft failures for a class without a table, crash-log ordering, rewriting a
 * file in external storage, the logging switch and dp conversion. Each test builds its own helpers
 * from the Robolectric application.
 */
package com.midaza.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import com.chen.smart.data.dao.SmartDbHelper;
import com.chen.smart.data.json.parse.JsonParser;
import com.chen.smart.model.Light;
import com.chen.smart.model.Room;
import com.chen.smart.model.User;
import com.midaza.lib.base.ComLibBaseDbHelper;
import com.midaza.lib.base.db.Condition;
import com.midaza.lib.base.exception.CrashLog;
import com.midaza.lib.base.utils.DimensionUtls;
import com.midaza.lib.base.utils.FileUtils;
import com.midaza.lib.base.utils.LogUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

	static SmartDbHelper newSmartDb() {
		return new SmartDbHelper(RuntimeEnvironment.getApplication(), null, null, 0);
	}

	static User user(String id, String loginId, String name) {
		User user = new User();
		user.setId(id);
		user.setLoginId(loginId);
		user.setUserName(name);
		return user;
	}

	static Light light(String id, String roomId, String name) {
		Light light = new Light();
		light.setId(id);
		light.setRoomId(roomId);
		light.setName(name);
		light.setRatio(0.25f);
		return light;
	}

	@Test
	public void rowsAreReplacedByKeyAndFoundByConditionsWithBoundValues() throws Exception {
		SmartDbHelper db = newSmartDb();
		// replace with an existing key swaps the row, while insert with that key returns false;
		// only one row remains, and it holds the second name.
		assertTrue(db.replace(user("1", "admin", "first")));
		assertTrue(db.replace(user("1", "admin", "second")));
		assertFalse(db.insert(user("1", "admin", "third")));
		assertEquals(1, db.queryList(User.class, null).size());
		User stored = db.query(User.class, new Condition().equal("loginId", "admin"));
		// The stored row is checked through its JSON form, where the name sits under UserName.
		assertEquals("second", new JSONObject(JsonParser.object2Json(stored, null)).getString("UserName"));
		// A value with quotes and an OR clause must match no row, so it is expected to be compared
		// as a value, not read as SQL.
		assertNull(db.query(User.class, new Condition().equal("loginId", "x' OR '1'='1")));
		// A null loginId is stored, and equal with null is expected to find that row.
		assertTrue(db.insert(user("2", null, "anonymous")));
		assertEquals("2", db.query(User.class, new Condition().equal("loginId", null)).getId());

		assertTrue(db.insert(light("l1", "r1", "a")));
		assertTrue(db.insert(light("l2", "r1", "b")));
		assertTrue(db.insert(light("l3", "r2", "c")));
		Light read = db.query(Light.class, new Condition().equal("id", "l3"));
		assertEquals(0.25f, read.getRatio(), 0f);
		assertEquals("r2", read.getRoomId());
		assertTrue(db.delete(Light.class, new Condition().equal("id", "l1").and().equal("roomId", "r1")));
		// The same delete again still returns true though no row matches, so true does not mean a
		// row went away; two of the three lights remain.
		assertTrue(db.delete(Light.class, new Condition().equal("id", "l1").and().equal("roomId", "r1")));
		assertEquals(2, db.queryAllDevice(null, Light.class).size());
	}

	@Test
	public void aClassWithoutATableFailsSoftly() {
		SmartDbHelper db = newSmartDb();
		// Room is expected to have no table here: queries give null rather than an empty list, and
		// insert and delete give false, without an exception.
		assertNull(db.queryList(Room.class, null));
		assertFalse(db.insert(new Room()));
		assertFalse(db.delete(Room.class, null));
		assertNull(db.queryAllDevice(null));
	}

	@Test
	public void crashLogsComeBackInTheRequestedOrder() {
		ComLibBaseDbHelper db = new ComLibBaseDbHelper(RuntimeEnvironment.getApplication(), null, null, 0);
		for (long time : new long[] {200L, 1000L, 30L}) {
			CrashLog log = new CrashLog();
			log.setTime(time);
			log.setContent("at " + time);
			assertTrue(db.insert(log));
		}
		// Inserted as 200, 1000, 30; the "time desc" order is expected to give 1000, 200, 30.
		List<CrashLog> logs = db.queryList(CrashLog.class, new Condition().orderBy("time desc"));
		assertEquals(1000L, logs.get(0).getTime());
		assertEquals("at 30", logs.get(2).getContent());
	}

	@Test
	public void aFileWrittenAgainHoldsJustTheNewContent() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileUtils.write2File("smart.txt", "first, longer text");
		// The longer first text must not linger after this shorter write, so the file is expected
		// to be replaced, not appended to or overwritten in place.
		String path = FileUtils.write2File("smart.txt", "内容");
		assertEquals("内容", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// With storage unmounted the write gives null instead of a path.
		assertNull(FileUtils.write2File("smart.txt", "x"));
	}

	@Test
	public void utilitiesLogAndConvert() {
		LogUtils.LOG_ENABLED = false;
		LogUtils.e("hidden");
		LogUtils.LOG_ENABLED = true;
		LogUtils.d("shown", "Tag", "Other");
		LogUtils.log(99, "ignored");
		// LOG_ENABLED is static, so it is set back to false for the tests that follow.
		LogUtils.LOG_ENABLED = false;
		// One debug entry under Tag is expected for d, and none under LogUtils for the unknown
		// level 99.
		assertEquals(1, ShadowLog.getLogsForTag("Tag").size());
		assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("Tag").get(0).type);
		assertTrue(ShadowLog.getLogsForTag("LogUtils").isEmpty());

		float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		// For example, at density 1.5, 3 dp is 4.5, which Math.round makes 5.
		assertEquals(Math.round(density * 3), DimensionUtls.getPixelFromDp(3));
	}
}
