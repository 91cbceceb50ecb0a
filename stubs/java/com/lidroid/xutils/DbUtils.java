// Stand-in replacement for xUtils' DbUtils: the small ORM part the SDK uses, on Android's SQLite.
// A table is named after the entity class and holds its non-static fields; "id" is the row id.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase db;
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
		DbUtils utils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
		int oldVersion = utils.db.getVersion();
		if (oldVersion != version) {
			if (listener != null) {
				listener.onUpgrade(utils, oldVersion, version);
			}
			utils.db.setVersion(version);
		}
		return utils;
	}

	public void configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
	}

	public void configDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean tableIsExist(Class<?> type) throws DbException {
		String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?";
		log(sql);
		try {
			return DatabaseUtils.longForQuery(db, sql, new String[] { type.getSimpleName() }) > 0;
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public <T> List<T> findAll(Class<T> type) throws DbException {
		return tableIsExist(type) ? find(type, "", null) : null;
	}

	public <T> T findFirst(Selector<T> selector) throws DbException {
		if (!tableIsExist(selector.getEntityType())) {
			return null;
		}
		List<T> list = find(selector.getEntityType(), " WHERE " + selector.getWhereClause() + " LIMIT 1", selector.getWhereArgs());
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean saveBindingId(Object entity) throws DbException {
		// The table is named by the class's simple name; xUtils, without a @Table annotation,
		// names it from the full class name with its dots turned to underscores.
		String table = entity.getClass().getSimpleName();
		StringBuilder defs = new StringBuilder(), names = new StringBuilder(), marks = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		List<Field> fields = fields(entity.getClass());
		try {
			for (Field f : fields.subList(1, fields.size())) {
				// Every field that is not a String becomes an INTEGER column, and find reads it
				// back only as int, long or boolean; xUtils maps more field types, such as double
				// or Date, through its column converters.
				defs.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
				names.append(args.isEmpty() ? "" : ", ").append(f.getName());
				marks.append(args.isEmpty() ? "?" : ", ?");
				args.add(f.get(entity));
			}
			exec("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT" + defs + ")", Collections.emptyList());
			long rowId = exec("INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")", args);
			if (rowId != -1) {
				fields.get(0).set(entity, (int) rowId);
			}
			return rowId != -1;
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	public void saveBindingIdAll(List<?> entities) throws DbException {
		if (allowTransaction) {
			db.beginTransaction();
		}
		try {
			for (Object entity : entities) {
				saveBindingId(entity);
			}
			if (allowTransaction) {
				db.setTransactionSuccessful();
			}
		} finally {
			if (allowTransaction) {
				db.endTransaction();
			}
		}
	}

	public void update(Object entity) throws DbException {
		StringBuilder sets = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		List<Field> fields = fields(entity.getClass());
		try {
			for (Field f : fields.subList(1, fields.size())) {
				sets.append(args.isEmpty() ? "" : ", ").append(f.getName()).append(" = ?");
				args.add(f.get(entity));
			}
			args.add(fields.get(0).get(entity));
			exec("UPDATE " + entity.getClass().getSimpleName() + " SET " + sets + " WHERE id = ?", args);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	public void delete(Object entity) throws DbException {
		try {
			exec("DELETE FROM " + entity.getClass().getSimpleName() + " WHERE id = ?", Collections.singletonList(fields(entity.getClass()).get(0).get(entity)));
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	/** The non-static fields, id first. */
	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
				f.setAccessible(true);
				fields.add(f.getName().equals("id") ? 0 : fields.size(), f);
			}
		}
		return fields;
	}

	private <T> List<T> find(Class<T> type, String where, String[] args) throws DbException {
		List<T> list = new ArrayList<T>();
		log("SELECT * FROM " + type.getSimpleName() + where);
		try (Cursor c = db.rawQuery("SELECT * FROM " + type.getSimpleName() + where, args)) {
			while (c.moveToNext()) {
				T entity = type.getDeclaredConstructor().newInstance();
				for (Field f : fields(type)) {
					int i = c.getColumnIndex(f.getName());
					Class<?> t = f.getType();
					if (i >= 0 && !c.isNull(i)) {
						f.set(entity, t == String.class ? c.getString(i) : t == boolean.class ? (Object) (c.getInt(i) != 0)
								: t == long.class || t == Long.class ? (Object) c.getLong(i) : (Object) c.getInt(i));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new DbException(e);
		}
		return list;
	}

	/** Runs sql with the values bound; answers the new row id for an insert. */
	private long exec(String sql, List<?> args) throws DbException {
		log(sql);
		try (SQLiteStatement s = db.compileStatement(sql)) {
			for (int i = 0; i < args.size(); i++) {
				DatabaseUtils.bindObjectToProgram(s, i + 1, args.get(i));
			}
			return sql.startsWith("INSERT") ? s.executeInsert() : s.executeUpdateDelete();
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private void log(String sql) {
		if (debug) {
			Log.d("DbUtils", sql);
		}
	}
}
