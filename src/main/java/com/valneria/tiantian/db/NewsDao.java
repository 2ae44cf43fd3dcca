/*
 * Caches news lists in the news table, keyed by page and news type. saveByPageAndType replaces one
 * page of one type in a transaction. loadByPageAndType reads that page back, and loadByType reads
 * every cached page of a type. Rows come back ordered by the autoincrement newsID, which is their
 * insertion order.
 */
package com.valneria.tiantian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valneria.tiantian.bean.News;

import java.util.ArrayList;

/**
 * 新闻数据库操作类
 * 
 */
public class NewsDao {

	private DatabaseHelper dbHelper = null;
	private final int limit = 10;
	/**
	 * 构造函数
	 */
	public NewsDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 读取所有缓存中新闻类型的新闻
	 * 
	 * @param newsType
	 * @return 如果缓存中没有此新闻类型的新闻，则返回空列表
	 */
	public ArrayList<News> loadByType(String newsType) {

		ArrayList<News> news = new ArrayList<News>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (newsType == null)
			return news;
		Cursor cursor = db.rawQuery(
				"select * from news where newsType= ? order by newsID ",
				new String[] { newsType });

		// Columns 0 to 6 are mapped by position, and newsID is the local autoincrement key read as
		// a string. newsPage and newsType are not copied back into the News objects.
		while (cursor.moveToNext()) {

			News nw = new News();

			nw.setNewsID(cursor.getString(0));
			nw.setSubTitle(cursor.getString(1));
			nw.setNewsImage(cursor.getString(2));
			nw.setResourceId(cursor.getInt(3));
			nw.setTitle(cursor.getString(4));
			nw.setNewsTime(cursor.getString(5));
			nw.setDetialInfo(cursor.getString(6));
			news.add(nw);
		}

		cursor.close();
		db.close();
		return news;

	}
	
	/**
	 * 读取缓存中指定页和新闻类型的新闻
	 * 
	 * @param page
	 * @param newsType
	 * @return 如果缓存中没有此新闻类型的新闻，则返回空列表
	 */
	public ArrayList<News> loadByPageAndType(String page, String newsType) {

		ArrayList<News> news = new ArrayList<News>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// A null page or a null type returns an empty list without running a query.
		if (newsType == null || page == null)
			return news;
		Cursor cursor = db.rawQuery(
				"select * from news where newsPage = ? and newsType= ? order by newsID ",
				new String[] { page, newsType });

		while (cursor.moveToNext()) {

			News nw = new News();

			nw.setNewsID(cursor.getString(0));
			nw.setSubTitle(cursor.getString(1));
			nw.setNewsImage(cursor.getString(2));
			nw.setResourceId(cursor.getInt(3));
			nw.setTitle(cursor.getString(4));
			nw.setNewsTime(cursor.getString(5));
			nw.setDetialInfo(cursor.getString(6));
			news.add(nw);
		}

		cursor.close();
		db.close();
		return news;

	}

	/**
	 * 把指定页和新闻类型的新闻保存到缓存数据库
	 * 
	 * @param news
	 * @param newsPage
	 * @param newsType
	 */
	public void saveByPageAndType(ArrayList<News> news, String newsPage, String newsType) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		db.beginTransaction(); // 手动设置开始事务
		try {
			// Only rows that match both page and type are deleted, so other pages of the same type
			// stay cached. The new rows get fresh newsIDs, which places this page after earlier
			// saves when loadByType orders by newsID.
			db.execSQL(
					"delete from news where newsPage= ? and newsType= ? ",
					new String[] { newsPage ,newsType });
			for (News n : news) {
				values.put("subTitle", n.getSubTitle());
				values.put("newsImage", n.getNewsImage());
				values.put("resourceId", n.getResourceId());
				values.put("title", n.getTitle());
				values.put("newsTime", n.getNewsTime());
				values.put("detailInfo", n.getDetialInfo());
				values.put("newsPage", newsPage);
				values.put("newsType", newsType);
				db.insert("news", null, values);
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
