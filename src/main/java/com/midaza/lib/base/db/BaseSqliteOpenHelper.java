package com.midaza.lib.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores plain objects by reflection: a class is a table named by its simple name, and each of
 * its non-static fields, inherited ones included, is a column typed by @Property (TEXT by default).
 */
public abstract class BaseSqliteOpenHelper extends SQLiteOpenHelper {

	public BaseSqliteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	static List<Field> getColumnFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	public String getCreateTableSql(Class<?> clazz) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(clazz.getSimpleName()).append(" (");
		List<Field> fields = getColumnFields(clazz);
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			Property property = f.getAnnotation(Property.class);
			sql.append(i > 0 ? ", " : "").append(f.getName()).append(' ').append(property == null ? "TEXT" : property.type());
			if (property != null && property.primaryKey()) {
				sql.append(" PRIMARY KEY");
			}
		}
		return sql.append(')').toString();
	}

	public ContentValues getContentValues(Object obj) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field f : getColumnFields(obj.getClass())) {
			Object value = f.get(obj);
			if (value == null) {
				values.putNull(f.getName());
			} else if (value instanceof Boolean) {
				values.put(f.getName(), (Boolean) value);
			} else {
				values.put(f.getName(), value.toString());
			}
		}
		return values;
	}

	/**
	 * False when the object can't be read or the row is refused (no table, a key already taken).
	 */
	public boolean insert(Object obj) {
		try {
			return getWritableDatabase().insert(obj.getClass().getSimpleName(), null, getContentValues(obj)) != -1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Inserts the object, replacing the row that has the same primary key.
	 */
	public boolean replace(Object obj) {
		try {
			return getWritableDatabase().replace(obj.getClass().getSimpleName(), null, getContentValues(obj)) != -1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * True when the delete statement ran, whether or not a row matched.
	 */
	public boolean delete(Class<?> clazz, Condition condition) {
		try {
			getWritableDatabase().delete(clazz.getSimpleName(), where(condition), args(condition));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The first matching row, or null when there is none or the query fails.
	 */
	public <T> T query(Class<T> clazz, Condition condition) {
		List<T> list = queryList(clazz, condition);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Null when the query fails, for example when the class has no table.
	 */
	public <T> List<T> queryList(Class<T> clazz, Condition condition) {
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query(clazz.getSimpleName(), null, where(condition), args(condition), null, null,
					condition == null ? null : condition.orderBy);
			List<Field> fields = getColumnFields(clazz);
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			List<T> result = new ArrayList<T>();
			while (cursor.moveToNext()) {
				T obj = constructor.newInstance();
				for (Field f : fields) {
					int index = cursor.getColumnIndex(f.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						f.set(obj, readColumn(cursor, index, f.getType()));
					}
				}
				result.add(obj);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	static Object readColumn(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		return cursor.getString(index);
	}

	static String where(Condition condition) {
		return condition == null || condition.where.length() == 0 ? null : condition.where.toString();
	}

	static String[] args(Condition condition) {
		return condition == null || condition.args.isEmpty() ? null : condition.args.toArray(new String[0]);
	}
}
