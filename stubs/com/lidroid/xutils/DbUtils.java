// Working replacement of the xUtils 2 class DbUtils for this project, written from the project's callers.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores entities in the platform's SQLite. The table is the class's simple name, created on first
 * use; each non-static, non-transient field of a string, number, boolean or date type is a column
 * of the same name (dates as milliseconds). A field "id" of an int or long type is the
 * autoincrement primary key. Entities are read back through their no-argument constructor. Each
 * call opens the database and closes it before returning.
 */
public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private final SQLiteOpenHelper helper;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private DbUtils(Context context, String dbName, int dbVersion, final DbUpgradeListener listener) {
		helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// With no listener, an upgrade keeps the old tables, unlike xUtils, which drops
				// every table when no upgrade listener is set.
				if (listener != null) {
					listener.onUpgrade(DbUtils.this, oldVersion, newVersion);
				}
			}
		};
	}

	public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		return new DbUtils(context, dbName, dbVersion, listener);
	}

	/**
	 * Only the simple class name, unlike xUtils, which, without a Table annotation, names the
	 * table after the full class name with dots turned into underscores.
	 */
	public static String tableName(Class<?> entityType) {
		return entityType.getSimpleName();
	}

	/** The value stored for a field value: dates as milliseconds, booleans as 1 or 0. */
	public static Object columnValue(Object value) {
		if (value instanceof Date) {
			return ((Date) value).getTime();
		}
		if (value instanceof Boolean) {
			return (Boolean) value ? 1 : 0;
		}
		return value;
	}

	/** Inserts the entity and sets its id field, if it has one, to the new row id. */
	public void saveBindingId(Object entity) throws DbException {
		try {
			SQLiteDatabase db = table(entity.getClass());
			ContentValues values = new ContentValues();
			Field idField = null;
			for (Field field : columns(entity.getClass())) {
				Object value = columnValue(field.get(entity));
				if (isId(field)) {
					idField = field;
				} else if (value == null) {
					values.putNull(field.getName());
				} else if (value instanceof String) {
					values.put(field.getName(), (String) value);
				} else if (value instanceof Float || value instanceof Double) {
					values.put(field.getName(), ((Number) value).doubleValue());
				} else {
					values.put(field.getName(), ((Number) value).longValue());
				}
			}
			long id = db.insertOrThrow(tableName(entity.getClass()), null, values);
			if (idField != null) {
				boolean isInt = idField.getType() == int.class || idField.getType() == Integer.class;
				idField.set(entity, isInt ? (Object) (int) id : (Object) id);
			}
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			// The database is closed after every call, unlike xUtils, which opens it once and
			// keeps it open until its close method is called.
			helper.close();
		}
	}

	/** The first row the selector matches, or null. */
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector.limit(1));
		return list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		try {
			// A table that does not exist yet is created by table(), so the result is an empty
			// list, unlike xUtils, which returns null when the entity's table is missing.
			Cursor cursor = table(type).rawQuery(selector.toString(), selector.getArgs());
			List<T> list = new ArrayList<T>();
			try {
				List<Field> columns = columns(type);
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				while (cursor.moveToNext()) {
					Object entity = constructor.newInstance();
					for (Field field : columns) {
						int index = cursor.getColumnIndex(field.getName());
						if (index >= 0 && !cursor.isNull(index)) {
							field.set(entity, read(cursor, index, field.getType()));
						}
					}
					list.add((T) entity);
				}
			} finally {
				cursor.close();
			}
			return list;
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			helper.close();
		}
	}

	/** Deletes every row of the entity's table. */
	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			// A missing table is created before the delete, where xUtils just returns without
			// touching the database.
			table(entityType).delete(tableName(entityType), null, null);
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			helper.close();
		}
	}

	/** Deletes the rows of the entity's table that the condition matches. */
	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		try {
			table(entityType).delete(tableName(entityType), whereBuilder.toString(), whereBuilder.getArgs());
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			helper.close();
		}
	}

	private SQLiteDatabase table(Class<?> type) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (!tables.contains(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + tableName(type) + "\" (");
			List<Field> columns = columns(type);
			for (int i = 0; i < columns.size(); i++) {
				Field field = columns.get(i);
				Class<?> t = field.getType();
				sql.append(i == 0 ? "" : ", ").append('"').append(field.getName()).append("\" ").append(
						isId(field) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : t == String.class ? "TEXT"
								: t == float.class || t == double.class || t == Float.class || t == Double.class
										? "REAL" : "INTEGER");
			}
			db.execSQL(sql.append(')').toString());
			tables.add(type);
		}
		return db;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			int m = field.getModifiers();
			Class<?> t = field.getType();
			boolean stored = t == String.class || Date.class.isAssignableFrom(t) || t == Boolean.class
					|| t == Integer.class || t == Long.class || t == Short.class || t == Byte.class
					|| t == Float.class || t == Double.class || (t.isPrimitive() && t != char.class);
			if (stored && !Modifier.isStatic(m) && !Modifier.isTransient(m) && !field.isSynthetic()) {
				field.setAccessible(true);
				list.add(field);
			}
		}
		return list;
	}

	private static boolean isId(Field field) {
		Class<?> t = field.getType();
		return field.getName().equals("id")
				&& (t == int.class || t == long.class || t == Integer.class || t == Long.class);
	}

	private static Object read(Cursor cursor, int index, Class<?> t) {
		if (t == String.class) {
			return cursor.getString(index);
		} else if (t == int.class || t == Integer.class) {
			return cursor.getInt(index);
		} else if (t == long.class || t == Long.class) {
			return cursor.getLong(index);
		} else if (t == short.class || t == Short.class) {
			return cursor.getShort(index);
		} else if (t == byte.class || t == Byte.class) {
			return (byte) cursor.getInt(index);
		} else if (t == boolean.class || t == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (t == float.class || t == Float.class) {
			return cursor.getFloat(index);
		} else if (t == double.class || t == Double.class) {
			return cursor.getDouble(index);
		} else if (t == java.sql.Date.class) {
			return new java.sql.Date(cursor.getLong(index));
		}
		return new Date(cursor.getLong(index));
	}
}
