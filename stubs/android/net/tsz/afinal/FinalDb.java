/*
 * Stand-in for afinal's FinalDb (afinal is not served): a small replacement over Android's SQLite.
 * A class is a table of its simple name, made when first read, a field a column.
 */
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FinalDb {
	private SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static FinalDb create(Context context, String dbName) {
		return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		List<String> columns = new ArrayList<String>();
		for (Field field : clazz.getDeclaredFields())
			columns.add(field.getName());
		db.execSQL("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (" + String.join(",", columns) + ")");
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery("SELECT * FROM " + clazz.getSimpleName() + " WHERE " + strWhere, null);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Field field = clazz.getDeclaredField(cursor.getColumnName(i));
					field.setAccessible(true);
					// Only int fields are read as numbers, and every other field gets the column's
					// string; afinal converts more field types.
					if (field.getType() == int.class)
						field.setInt(entity, cursor.getInt(i));
					else
						field.set(entity, cursor.getString(i));
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}
}
