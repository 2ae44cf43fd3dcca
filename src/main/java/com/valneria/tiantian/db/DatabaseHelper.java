/*
 * Defines the schema of the local SQLite cache named tiantian, at version 3, which every Dao in
 * this package uses. SQLiteOpenHelper calls onCreate on a new install and onUpgrade when the
 * stored version is lower. onUpgrade adds the columns introduced since the old version and then
 * reruns onCreate to create any missing tables.
 */
package com.valneria.tiantian.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类，初始化本地数据库
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Opens the database file "tiantian" at schema version 3. Raising this number makes
	 * SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	public DatabaseHelper(Context context) {
		this(context, "tiantian", null);
	}

	// 传入的 factory 被忽略，始终使用默认游标工厂
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		this(context, name, null, 3);
	}

	/**
	 * Only this constructor reaches SQLiteOpenHelper; the other two fill in the name and the
	 * version.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
		super(context, name, cursorFactory, version);
	}

	/**
	 * Each table is created with IF NOT EXISTS, so onUpgrade can call this method on a database
	 * that already has some of the tables without an error. Every table except interaction has an
	 * autoincrement integer key as its first column, which the Dao classes either skip or read as
	 * position 0.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 视频表
		String VIDEO = "CREATE TABLE IF NOT EXISTS video(videoID integer primary key autoincrement,videoUrl text,imageUrl text,videoName text,videoFullTime text,resourceId integer,videoStartTime text,videoPage text,videoType text)";
		// 新闻表
		String NEWS = "CREATE TABLE IF NOT EXISTS news(newsID integer primary key autoincrement,subTitle text,newsImage text,resourceId integer,title text,newsTime text, detailInfo text,newsPage text,newsType text)";
		// 图标表
		String IMG = "CREATE TABLE IF NOT EXISTS img(imgID integer primary key autoincrement,imgName text, imgRes binary)";
		// 提问表
		String QUESTION = "CREATE TABLE IF NOT EXISTS question(queID integer primary key autoincrement,question_id integer,ref integer, type integer,title text,content text,user_id integer,user_name text,path text,export_answer integer,is_open integer,status integer,answer_count integer,enable integer,c_time text,tag_id integer,c_user_id integer,m_user_id integer,audio_time integer,questionPage text,tag integer,is_essence integer,photo_path text)";
		// 老师详情表
		String TEACHER = "CREATE TABLE IF NOT EXISTS teacher(teacherID integer primary key autoincrement,name text, intro text,photo text)";
		// 备课详情表
		String CLASS = "CREATE TABLE IF NOT EXISTS class(classID integer primary key autoincrement,imageUrl text, courseId text,courseDesc text,teacherName text,resCount integer,courseType text,courseName text)";
		// 收藏表
		String COLLECTION = "CREATE TABLE IF NOT EXISTS collection(collectionID integer primary key autoincrement,id integer ,resource_type integer,resource_id integer,resource_url text,resource_title text)";
		// 社区交互列表
		String INTERACTION = "CREATE TABLE IF NOT EXISTS interaction(interactionID text,context text)";
		db.execSQL(VIDEO);
		db.execSQL(NEWS);
		db.execSQL(IMG);
		db.execSQL(QUESTION);
		db.execSQL(TEACHER);
		db.execSQL(CLASS);
		db.execSQL(COLLECTION);
		db.execSQL(INTERACTION);
	}

	/**
	 * Adds the columns of each later version. ALTER TABLE
	 * appends columns at the end, so an upgraded table can order them differently from a fresh
	 * one.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The checks add up rather than exclude each other. From version 1 both blocks run: first
		// courseName, then is_essence, photo_path and videoType. From version 2 only courseName is
		// added. Each ALTER must run only once, because adding an existing column throws.
		if (oldVersion < 3) {
			db.execSQL("ALTER TABLE class ADD COLUMN courseName text;");
		}
		if (oldVersion < 2) {
		String QUESTION_from1to2 = "ALTER TABLE question ADD COLUMN is_essence integer;";
		db.execSQL(QUESTION_from1to2);
		String QUESTION2_from1to2 = "ALTER TABLE question ADD COLUMN photo_path text;";
		db.execSQL(QUESTION2_from1to2);

		String VIDEO_from1to2 = "ALTER TABLE video ADD COLUMN videoType text;";
        db.execSQL(VIDEO_from1to2);
		}

		// Creates any table missing from the older schema. Tables that already exist are left
		// unchanged, so any new columns they need must be added by the ALTER statements above.
		onCreate(db);
	}
}
