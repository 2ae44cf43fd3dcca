/*
 * Caches question lists in the question table, keyed by page and an integer tag. saveByPageAndTag
 * replaces one page of one tag in a transaction. The two load methods read rows back in queID
 * order, which is insertion order, and deleteQuestion removes one question for one user. Each call
 * opens and closes its own handle from DatabaseHelper.
 */
package com.valneria.tiantian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valneria.tiantian.bean.Question;

import java.util.ArrayList;

/**
 * 提问数据库操作类
 * 
 */
public class QuestionDao {
	
	private DatabaseHelper dbHelper = null;
	private final int limit = 10;
	
	/**
	 * 构造函数
	 */
	public QuestionDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 从数据库加载问题，最多100条
	 * @param tag
	 * @return
	 */
	public ArrayList<Question> loadByTag(int tag) {
		ArrayList<Question> questions = new ArrayList<Question>();

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// The int tag is bound as a string. Because the tag column has integer affinity, SQLite
		// converts the text to a number before comparing, so "5" matches rows stored as 5.
		Cursor cursor = db.rawQuery(
				"select * from question where tag= ? order by queID ", 
				new String[]{""+tag});
		int i = -1;
		// i starts at -1 and is incremented only after moveToNext succeeds, so rows 0 to 99 are
		// read. On the 101st row, ++i yields 100 and the loop ends, which caps the result at 100
		// questions.
		while (cursor.moveToNext() && ++i < 100) {
			Question question = new Question();
			// Positions 1 to 19 follow the column order of the created question table and skip
			// queID at position 0. The tag column is not copied back.
			question.setQuestion_id(cursor.getInt(1));
			question.setRef(cursor.getInt(2));
			question.setType(cursor.getInt(3));
			question.setTitle(cursor.getString(4));
			question.setContent(cursor.getString(5));
			question.setUser_id(cursor.getInt(6));
			question.setUser_name(cursor.getString(7));
			question.setPath(cursor.getString(8));
			question.setExport_answer(cursor.getInt(9));
			question.setIs_open(cursor.getInt(10));
			question.setStatus(cursor.getInt(11));
			question.setAnswer_count(cursor.getInt(12));
			question.setEnable(cursor.getInt(13));
			question.setC_time(cursor.getString(14));
			question.setTag_id(cursor.getInt(15));
			question.setC_user_id(cursor.getInt(16));
			question.setM_user_id(cursor.getInt(17));
			question.setAudio_time(cursor.getInt(18));
			question.setQuestionPage(cursor.getString(19));
			// photo_path is looked up by name, so its position does not matter. is_essence, on the
			// next line, is read at position 21, which is where a freshly created table has it.
			question.setPhoto_path(cursor.getString(cursor.getColumnIndex("photo_path")));
			question.setIs_essence(cursor.getInt(21));
			questions.add(question);
		}
		cursor.close();
		db.close();
		return questions;
	}
	

	/**
	 * 从数据库加载问题
	 * @param page
	 * @param tag
	 * @return
	 */
	public ArrayList<Question> loadByPageAndTag(String page, int tag) {
		ArrayList<Question> questions = new ArrayList<Question>();

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery(
				"select * from question where questionPage = ? and tag= ? order by queID ", 
				new String[]{page,""+tag});
		while (cursor.moveToNext()) {
			Question question = new Question();
			question.setQuestion_id(cursor.getInt(1));
			question.setRef(cursor.getInt(2));
			question.setType(cursor.getInt(3));
			question.setTitle(cursor.getString(4));
			question.setContent(cursor.getString(5));
			question.setUser_id(cursor.getInt(6));
			question.setUser_name(cursor.getString(7));
			question.setPath(cursor.getString(8));
			question.setExport_answer(cursor.getInt(9));
			question.setIs_open(cursor.getInt(10));
			question.setStatus(cursor.getInt(11));
			question.setAnswer_count(cursor.getInt(12));
			question.setEnable(cursor.getInt(13));
			question.setC_time(cursor.getString(14));
			question.setTag_id(cursor.getInt(15));
			question.setC_user_id(cursor.getInt(16));
			question.setM_user_id(cursor.getInt(17));
			question.setAudio_time(cursor.getInt(18));
			question.setQuestionPage(cursor.getString(19));
			question.setPhoto_path(cursor.getString(cursor.getColumnIndex("photo_path")));
			// Here is_essence is also looked up by name, so this method does not depend on where
			// the column sits.
			question.setIs_essence(cursor.getInt(cursor.getColumnIndex("is_essence")));
			questions.add(question);
		}
		cursor.close();
		db.close();
		return questions;
	}
	
	/**
	 * 把问题保存到进数据库
	 * @param questions
	 * @param page
	 * @param tag
	 */
	public void saveByPageAndTag(ArrayList<Question> questions, String page, int tag) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		db.beginTransaction(); // 手动设置开始事务
		try {
			// Only the rows of this page and tag are removed before inserting, so other pages stay
			// cached. The delete and the inserts commit together, or roll back together on an
			// exception.
			db.delete("question", 
					"questionPage=? and tag=?", 
					new String[]{page, tag+""});
			for (Question question : questions) {
				values.put("question_id", question.getQuestion_id());
				values.put("ref", question.getRef());
				values.put("type", question.getType());
				values.put("title", question.getTitle());
				values.put("content", question.getContent());
				values.put("user_id", question.getUser_id());
				values.put("user_name", question.getUser_name());
				values.put("export_answer", question.getExport_answer());
				values.put("is_open", question.getIs_open());
				values.put("status", question.getStatus());
				values.put("answer_count", question.getAnswer_count());
				values.put("enable", question.getEnable());
				values.put("path", question.getPath());
				values.put("c_time", question.getC_time());
				values.put("tag_id", question.getTag_id());
				values.put("c_user_id", question.getC_user_id());
				values.put("m_user_id", question.getM_user_id());
				values.put("audio_time", question.getAudio_time());
				values.put("questionPage", page);
				values.put("photo_path", question.getPhoto_path());
				values.put("is_essence", question.getIs_essence());
				// tag is written as text, but the column's integer affinity stores it as a number,
				// which matches the string-bound comparisons in the load methods.
				values.put("tag", tag+"");
				
				db.insert("question", null, values);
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
	
	/**
	 * 动态：删除问题
	 * @param user_id
	 * @param question_id
	 */
	public boolean deleteQuestion(String user_id, String question_id) {
		// result starts as true and becomes false only if execSQL throws, so it is also true when
		// no row matched.
		boolean result = true;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "delete from question where question_id = ? and  user_id =?";
		
		// The order follows the placeholders: question_id first, then user_id. Both must match for
		// a row to be deleted.
		String[] args = { question_id, user_id };
		try {
			db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			db.close();
		}
		return result;
	}

}
