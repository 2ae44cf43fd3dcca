/*
 * Mirrors the user's favorites in the collection table. saveAll wipes the table and rewrites it
 * from a list in one transaction, and loadAll returns every row. deleteById removes rows by the
 * favorite's own id column, not by the table's collectionID key. Each call opens and closes its
 * own database handle.
 */
package com.valneria.tiantian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valneria.tiantian.collection.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏数据库读取类
 * 
 */
public class CollectionDao {
	
	private DatabaseHelper dbHelper = null;
	private final int limit = 10;
	
	/**
	 * 构造函数
	 */
	public CollectionDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 从本地数据库加载全部收藏
	 */
	public List<Favorite> loadAll() {
		List<Favorite> collections = new ArrayList<Favorite>();

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from collection", 
				null);
		while (cursor.moveToNext()) {
			Favorite collection = new Favorite();
			// Positions 1 to 5 follow the collection table layout. Position 0 is the local
			// collectionID, which is not copied into Favorite.
			collection.setId(cursor.getInt(1));
			collection.setResource_type(cursor.getInt(2));
			collection.setResource_id(cursor.getInt(3));
			collection.setResource_url(cursor.getString(4));
			collection.setResource_title(cursor.getString(5));
			collections.add(collection);
		}
		cursor.close();
		db.close();
		return collections;
	}
	
	public void deleteById(String collectionId) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Matches on the id column, so every row that shares this favorite id is removed; when
		// none match, nothing changes.
		db.execSQL("delete from collection where id= ?",  
				new String[]{collectionId});
		db.close();
	}

	/**
	 * 把收藏保存到进数据库
	 * @param collections
	 */
	public void saveAll(List<Favorite> collections) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		db.beginTransaction(); // 手动设置开始事务
		try {
			// A null where clause deletes every row, so after the commit the table holds exactly
			// the given list. If an exception occurs, the delete is rolled back together with the
			// inserts.
			db.delete("collection", 
					null, 
					null);
			for (Favorite collection : collections) {
				values.put("id", collection.getId());
				values.put("resource_type", collection.getResource_type());
				values.put("resource_id", collection.getResource_id());
				values.put("resource_url", collection.getResource_url());
				values.put("resource_title", collection.getResource_title());
				db.insert("collection", null, values);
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
