/*
 * Opens the single "smart.db" database and creates one table each for users, lights, curtains and
 * air conditioners on first creation. insert writes an object into the table named by its simple
 * class name. getUser caches the current user by the login id stored in preferences, and
 * queryAllDevice merges query results across device classes.
 */
package com.chen.smart.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.chen.smart.SmartApplication;
import com.chen.smart.model.AirCondition;
import com.chen.smart.model.Curtain;
import com.chen.smart.model.Device;
import com.chen.smart.model.Light;
import com.chen.smart.model.User;
import com.chen.smart.utils.SpUtils;
import com.midaza.lib.base.db.BaseSqliteOpenHelper;
import com.midaza.lib.base.db.Condition;

import java.util.ArrayList;
import java.util.List;

public class SmartDbHelper extends BaseSqliteOpenHelper {
	static SmartDbHelper instance;
	public static SmartDbHelper getInstance() {
		if (instance == null) {
			// The name, factory and version given here do not matter: the constructor always
			// passes "smart.db" and DB_VERSION.
			instance = new SmartDbHelper(SmartApplication.getInstance(), null, null, 0);
		}
		return instance;
	}
	final static int DB_VERSION = 1;
	public SmartDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, "smart.db", factory, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The User and device tables are created. SQLite runs onCreate only for a new database file.
		Class<?>[] clazzList = new Class[]{
				User.class, Light.class, Curtain.class, AirCondition.class
		};
		for(Class<?> clazz : clazzList) {
			String sql = getCreateTableSql(clazz);
			db.execSQL(sql);
		}
	}

	/**
	 * Returns false if the content values cannot be built or SQLite gives a row id of 0 or less,
	 * for example -1 on a failed insert.
	 */
	boolean insert(Object obj,SQLiteDatabase db) {
		boolean isOk = false;
		ContentValues values = null;
		try {
			values = getContentValues(obj);
		} catch (Exception e) {
			e.printStackTrace();
			return isOk;
		}
		long rowId = db.insert(obj.getClass().getSimpleName(), null, values);
		if (rowId > 0) {
			isOk = true;
		}
		return isOk;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	

	static User sUser;
	/**
	 * The user is cached statically and loaded again once another login id is stored. If no row
	 * matches the stored login id, the whole process exits.
	 */
	public User getUser() {
		String loginId = SpUtils.getString("cur_user_login_id", null);
		// A null stored login id never equals a cached one, so the query runs again.
		if (sUser == null || !sUser.getLoginId().equals(loginId)) {
			sUser = query(User.class, new Condition().equal("loginId", loginId));
		}
		if (sUser == null) {
			System.exit(0);
		}
		return sUser;
	}
	
	/**
	 * Lists are concatenated in the order the classes are given; no classes, or any query
	 * returning null, makes the whole result null.
	 */
	public List<Device> queryAllDevice(Condition condition,
			Class<? extends Device> ... clazzs) {
		if (clazzs == null || clazzs.length == 0) {
			return null;
		}
		List<Device> result = new ArrayList<Device>();
		for(Class<? extends Device> clazz : clazzs) {
			List<? extends Device> list = queryList(clazz, condition);
			if (list == null) {
				return null;
			}
			result.addAll(list);
		}
		return result;
	}
}
