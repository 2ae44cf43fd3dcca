/*
 * Caches the teacher list in the teacher table. saveAll replaces the whole table in one
 * transaction. loadAll returns every row ordered by teacherID, which is the order they were
 * inserted in.
 */
package com.valneria.tiantian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valneria.tiantian.bean.Teacher;

import java.util.ArrayList;

/**
 * 教师数据库操作类
 * 
 */
public class TeacherDao {
	
	private DatabaseHelper dbHelper = null;
	private final int limit = 10;
	
	/**
	 * 构造函数
	 */
	public TeacherDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 读取所有缓存中教师记录
	 * @return
	 */
	public ArrayList<Teacher> loadAll() {
		ArrayList<Teacher> teachers = new ArrayList<Teacher>();

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery(
				"select * from teacher order by teacherID ", 
				null);
		while (cursor.moveToNext()) {
			Teacher tea = new Teacher();
			// The id comes from the local autoincrement teacherID, because saveAll never writes an
			// id. Since AUTOINCREMENT does not reuse values, each save gives the rows new, higher
			// ids.
			tea.setId(cursor.getInt(0));
			tea.setName(cursor.getString(1));
			tea.setIntro(cursor.getString(2));
			tea.setPhoto(cursor.getString(3));
			teachers.add(tea);
		}
		cursor.close();
		db.close();
		return teachers;
	}
	
	/**
	 * 保存教师到缓存
	 * @param teachers
	 */
	public void saveAll(ArrayList<Teacher> teachers) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		db.beginTransaction(); // 手动设置开始事务
		try {
			// Every row is deleted before the list is reinserted. An exception rolls back both
			// steps and keeps the old list.
			db.delete("teacher", 
					null, 
					null);
			for (Teacher teacher : teachers) {
				values.put("name", teacher.getName());
				values.put("intro", teacher.getIntro());
				values.put("photo", teacher.getPhoto());
				db.insert("teacher", null, values);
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
