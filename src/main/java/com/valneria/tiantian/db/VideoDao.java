/*
 * Caches video lists in the video table, keyed by page and video type. saveByPageAndType replaces
 * one page of one type in a transaction. loadByPageAndType reads rows back in videoID order,
 * either for one page or, when page is null, for every page of the type.
 */
package com.valneria.tiantian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valneria.tiantian.bean.Video;

import java.util.ArrayList;

/**
 * 视频数据库操作类
 * 
 */
public class VideoDao {
	
	private DatabaseHelper dbHelper = null;
	private final int limit = 10;
	
	/**
	 * 构造函数
	 */
	public VideoDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	
	/**
	 * 读取缓存中的视频资料，最多100条
	 * @return
	 */
	public ArrayList<Video> loadByPageAndType(String page, String type) {
		ArrayList<Video> videos = new ArrayList<Video>();

		SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql;
        String[] param;

        // With a null page the page filter is dropped, so all cached pages of this type are
        // returned, still capped at 100 rows.
        if (page== null){
            sql = "select * from video  where  videoType = ? order by videoID";
            param = new String[]{type};
        }else{
            sql = "select * from video  where videoPage = ? and videoType = ? order by videoID";
            param = new String[]{page,type};
        }

        Cursor cursor = db.rawQuery(sql, param);
		// i is incremented only after moveToNext succeeds, so the loop stops when the 101st row
		// would make i equal 100. At most 100 rows, numbered 0 to 99, are read.
		int i = -1;
		while (cursor.moveToNext()
                && ++i < 100
                ) {
			Video video = new Video();
			video.setVideoID(cursor.getString(0));
			video.setVideoUrl(cursor.getString(1));
			video.setImageUrl(cursor.getString(2));
			video.setVideoName(cursor.getString(3));
			video.setVideoFullTime(cursor.getString(4));
			video.setResourceId(cursor.getInt(5));
			video.setVideoStartTime(cursor.getString(6));
			// The page set here is the argument, not the stored videoPage column, so it is null
			// when page is null. videoType is not read back either.
			video.setVideoPage(page);
			videos.add(video);
		}
		cursor.close();
		db.close();
		return videos;
	}
	
	/**
	 * 把所有新的视频资料都缓存进数据库
	 * @param videos
	 */
	public void saveByPageAndType(ArrayList<Video> videos, String page, String type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		db.beginTransaction(); // 手动设置开始事务
		try {
			// Only rows of this page and type are deleted, so other pages stay cached. The delete
			// and the inserts commit as one transaction, or roll back together on an exception.
			db.execSQL(
					"delete from video where videoPage= ? and videoType= ? ",
					new String[] { page ,type });
			for (Video video : videos) {
				values.put("videoUrl", video.getVideoUrl());
				values.put("imageUrl", video.getImageUrl());
				values.put("videoName", video.getVideoName());
				values.put("videoFullTime", video.getVideoFullTime());
				values.put("resourceId", video.getResourceId());
				values.put("videoStartTime", video.getVideoStartTime());
				values.put("videoPage", page);
				values.put("videoType",type);
				db.insert("video", null, values);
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
