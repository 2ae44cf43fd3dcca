/*
 * Caches course listings in the local class table, grouped by course type. saveByCourseType
 * replaces every row of one type inside a transaction, and loadByCourseType reads them back in
 * insertion order. Both methods open a database from the shared DatabaseHelper and close it before
 * returning.
 */
package com.valneria.tiantian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valneria.tiantian.bean.Classess;

import java.util.ArrayList;

/**
 * 备课数据库操作类
 * 
 */
public class ClassDao {
	
	private DatabaseHelper dbHelper = null;
	private final int limit = 10;
	
	/**
	 * 构造函数
	 */
	public ClassDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}
	
	/**
	 * Reads columns 1 to 5 by position and skips classID at position 0; courseType is not copied
	 * into the results. courseId is stored as text and parsed with Long.parseLong, so a null or
	 * non-numeric value makes the method throw NumberFormatException.
	 */
	public ArrayList<Classess> loadByCourseType(String courseType) {
		ArrayList<Classess> classes = new ArrayList<Classess>();
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery(
				"select * from class where courseType=? order by classID ", 
				new String[]{courseType});
		while (cursor.moveToNext()) {
			Classess cla = new Classess();
			cla.setImageUrl(cursor.getString(1));
			cla.setCourseId(Long.parseLong(cursor.getString(2)));
			cla.setCourseDesc(cursor.getString(3));
			cla.setTeacherName(cursor.getString(4));
			cla.setResCount(cursor.getInt(5));
			// courseName is looked up by name, so it is found whether the column came from table
			// creation or from the ALTER TABLE in onUpgrade.
			cla.setCourseName(cursor.getString(cursor.getColumnIndex("courseName")));
			classes.add(cla);
		}
		cursor.close();
		db.close();
		return classes;
	}
	
	public void saveByCourseType(ArrayList<Classess> classes, String courseType) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		// The delete and the inserts run in one transaction. If any step throws,
		// setTransactionSuccessful is skipped and endTransaction rolls everything back, so the old
		// rows of this type stay in place.
		db.beginTransaction(); // 手动设置开始事务
		try {
			db.delete("class", 
					"courseType=?", 
					new String[]{courseType});
			for (Classess cla : classes) {
				values.put("imageUrl", cla.getImageUrl());
				values.put("courseId", cla.getCourseId());
				values.put("courseDesc", cla.getCourseDesc());
				values.put("teacherName", cla.getTeacherName());
				values.put("resCount", cla.getResCount());
				values.put("courseType", courseType);
				values.put("courseName", cla.getCourseName());
				db.insert("class", null, values);
				values.clear();
			}
			db.setTransactionSuccessful(); // 设置事务标志为成功，当结束事务时就会提交事务
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 处理完成
			db.close();
		}
	}
	
	
}
