/*
 * Keeps one text value per interaction ID in the interaction table, which acts as a simple
 * key-value cache. saveContext replaces the entry for an ID and loadContext reads it back.
 */
package com.valneria.tiantian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class InteractionDao {
	
	private DatabaseHelper dbHelper = null;
	private final int limit = 10;
	
	/**
	 * 构造函数
	 */
	public InteractionDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 从数据库加载交互信息
	 * @param interactionID
	 * @return 没有记录时返回空字符串
	 */
	public String loadContext(String interactionID) {
		String result = "";

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery(
				"select * from interaction where interactionID = ?", 
				new String[]{interactionID});
		// If several rows share the ID, each pass overwrites result, so the last row returned
		// wins. With no rows, the empty string remains.
		while (cursor.moveToNext()) {
			result = cursor.getString(1);
		}
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * 把交互信息，保存进数据库
	 * @param interactionID
	 * @param context
	 */
	public void saveContext(String interactionID, String context) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		db.beginTransaction(); // 手动设置开始事务
		try {
			// The table has no key constraint, so deleting before inserting is what keeps at most
			// one row per ID. Both steps share one transaction, so a failure keeps the old row.
			db.delete("interaction", 
					"interactionID=?", 
					new String[]{interactionID});
			values.put("interactionID", interactionID);
			values.put("context", context);
			db.insert("interaction", null, values);
			
			db.setTransactionSuccessful(); // 设置事务标志为成功，当结束事务时就会提交事务
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 处理完成
			db.close();
		}
	}
}
