/*
 * Reads and writes the local SQLite tables behind an introduction text (ltcontent), a news list
 * (doc) and a recruitment list (ltrecru). Each method opens its own connection through a new
 * SDBHelper, runs its SQL and closes the connection before returning, so no connection stays open
 * between calls. Readers turn rows into maps keyed by column name, and batch writers take maps in
 * that same shape. The max-time readers let a caller find the newest LastDoTime stored. Those
 * readers for doc and ltrecru also call copyDataBase before opening.
 */
package com.renlafen.youyang.datamanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlafen.youyangapp.util.SDBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LtDataManager {
	/**
	 * Holds the connection of the call in progress; every method assigns it on entry and closes it
	 * on exit.
	 */
	SQLiteDatabase database = null;

	/**
	 * 获取龙田简介内容
	 */
	public String getLtIntroData(Context mycontext) {

		Cursor cursor = null;
		String ltcon_str = null;
		String sql = "select * from ltcontent";
		try {
			SDBHelper sDBHelper = new SDBHelper();
			database = sDBHelper.openDatabase(mycontext);
			cursor = database.rawQuery(sql, new String[] {});
			// Only the first row is read, and null is returned when the table is empty or the
			// query fails.
			if (cursor.moveToFirst()) {
				ltcon_str = cursor.getString(cursor.getColumnIndex("ltContent"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The close is guarded on its own because cursor is still null if the query threw.
				cursor.close();
			} catch (Exception e) {

			}
			database.close();
		}
		return ltcon_str;

	}

	/**
	 * 取获取龙田简介更新时间
	 */
	public String getLtIntroMaxAddTime(Context mycontext) {
		// Starts as "" rather than null, so a failed query returns an empty string; an empty table
		// still yields null, because max() over no rows gives one NULL row.
		String resultStr = "";
		Cursor cursor = null;
		try {
			SDBHelper sDBHelper = new SDBHelper();
			database = sDBHelper.openDatabase(mycontext);
			String sql = "SELECT max(LastDoTime) as LastDoTime from ltcontent";
			cursor = database.rawQuery(sql, new String[] {});

			if (cursor.moveToFirst()) {
				resultStr = cursor.getString(cursor.getColumnIndex("LastDoTime"));
			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {

			}
			database.close();
		}
		return resultStr;

	}

	/**
	 * 修改龙田简介内容和更新时间
	 * 
	 * @param para_ltintrocon
	 *            简介字符串
	 */
	public void updateLtIntoData(String para_ltintrocon, Context mycontext) {
		SDBHelper sDBHelper = new SDBHelper();
		database = sDBHelper.openDatabase(mycontext);
		Date dt = new Date();
		long lcc_time = dt.getTime();
		// Two spaces separate date and time, and HH is the 24-hour clock.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd  HH:mm:ss");
		String para_ltintrotime = simpleDateFormat.format(lcc_time);
		StringBuffer bf = new StringBuffer();
		bf.setLength(0);
		// The UPDATE has no WHERE clause, so every row of ltcontent gets the same text and
		// timestamp.
		bf.append("update ltcontent set ltContent=?,");
		bf.append("LastDoTime=?");
		database.execSQL(bf.toString(), new Object[] { para_ltintrocon,
				para_ltintrotime });
		database.close();
	}

	/**
	 * 获取龙田新闻数据
	 */
	public ArrayList<HashMap<String, Object>> getLtNewsData(Context mycontext) {
		ArrayList<HashMap<String, Object>> newsdata = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = null;
		// The cast makes the sort numeric, so a LastDoTime of "100" comes before "99" instead of
		// after it as text ordering would put it.
		String sql = "select * from doc order by cast(LastDoTime as Integer) desc";
		try {
			SDBHelper sDBHelper = new SDBHelper();
			database = sDBHelper.openDatabase(mycontext);

			cursor = database.rawQuery(sql, new String[] {});
			while (cursor.moveToNext()) {
				HashMap<String, Object> news = new HashMap<String, Object>();
				news.put("Id", cursor.getString(cursor.getColumnIndex("Id")));
				news.put("Title",
						cursor.getString(cursor.getColumnIndex("Title")));
				// The value is read from the TypeName column but stored under the key typeName,
				// the same key addLtNewsData reads when it writes rows.
				news.put("typeName",
						cursor.getString(cursor.getColumnIndex("TypeName")));
				news.put("TitlePic",
						cursor.getString(cursor.getColumnIndex("TitlePic")));
				news.put("SmallContent",
						cursor.getString(cursor
								.getColumnIndex("SmallContent")));
				news.put("IsBigPic",
						cursor.getString(cursor.getColumnIndex("IsBigPic")));
				news.put("URL", cursor.getString(cursor.getColumnIndex("URL")));
				news.put("LastDoTime",
						cursor.getString(cursor.getColumnIndex("LastDoTime")));
				newsdata.add(news);
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {

			}
			database.close();
		}
		return newsdata;
	}

	/**
	 * 获取龙田新闻最大更新时间
	 */
	public String getLtNewsMaxAddTime(Context mycontext) {
		String newsdata = null;
		Cursor cursor = null;
		String sql = "select max(LastDoTime) as LastDoTime from doc";
		try {
			SDBHelper sDBHelper = new SDBHelper();
			// copyDataBase runs on one helper, then a fresh helper opens the database that the
			// query reads.
			sDBHelper.copyDataBase(mycontext);
			sDBHelper = new SDBHelper();
			database = sDBHelper.openDatabase(mycontext);
			cursor = database.rawQuery(sql, new String[] {});
			// max() returns a single row, so the loop runs once and leaves that row's value in
			// newsdata.
			while (cursor.moveToNext()) {
				newsdata = cursor.getString(cursor.getColumnIndex("LastDoTime"));
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {

			}
			database.close();
		}
		return newsdata;
	}

	/**
	 * 新闻数据批量添加 ,当Id相同，先删除原记录
	 */
	public void addLtNewsData(ArrayList<HashMap<String, Object>> notice,
			Context mycontext) {
		SDBHelper sDBHelper = new SDBHelper();
		database = sDBHelper.openDatabase(mycontext);
		StringBuffer bf = new StringBuffer();
		// 若Id相同，先删除
		for (HashMap<String, Object> hashMap : notice) {
			bf.setLength(0);
			bf.append("delete  from doc where id=? and typeName=?;");
			database.execSQL(bf.toString(), new Object[] {
					String.valueOf(hashMap.get("Id")),
					String.valueOf(hashMap.get("typeName")) });
		}
		// 然后按照IsDelete字段进行添加字段，为1的不添加到数据库
		for (HashMap<String, Object> hashMap : notice) {
			bf.setLength(0);
			// Items flagged IsDelete "1" were deleted above and are not inserted again; this is
			// how removals reach the local table. String.valueOf turns a missing value into the
			// text "null".
			if (hashMap.get("IsDelete").toString().equals("1") == false) {
				bf.append("insert into doc(Id,typeName,Title,TitlePic,SmallContent,IsBigPic,URL,LastDoTime) values(?,?,?,?,?,?,?,?)");
				database.execSQL(bf.toString(), new Object[] {
						String.valueOf(hashMap.get("Id")),
						String.valueOf(hashMap.get("typeName")),
						String.valueOf(hashMap.get("Title")),
						String.valueOf(hashMap.get("TitlePic")),
						String.valueOf(hashMap.get("SmallContent")),
						String.valueOf(hashMap.get("IsBigPic")),
						String.valueOf(hashMap.get("URL")),
						String.valueOf(hashMap.get("LastDoTime")) });
			}
		}
		database.close();
	}

	/**
	 * 获取龙田招聘地数据
	 */
	public ArrayList<HashMap<String, Object>> getLtRecruData(Context mycontext) {
		ArrayList<HashMap<String, Object>> newsdata = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = null;
		// Same numeric ordering and column-to-key mapping as getLtNewsData, applied to the ltrecru
		// table.
		String sql = "select * from ltrecru order by cast(LastDoTime as Integer) desc";
		try {
			SDBHelper sDBHelper = new SDBHelper();
			database = sDBHelper.openDatabase(mycontext);

			cursor = database.rawQuery(sql, new String[] {});
			while (cursor.moveToNext()) {
				HashMap<String, Object> news = new HashMap<String, Object>();
				news.put("Id", cursor.getString(cursor.getColumnIndex("Id")));
				news.put("Title",
						cursor.getString(cursor.getColumnIndex("Title")));
				news.put("typeName",
						cursor.getString(cursor.getColumnIndex("TypeName")));
				news.put("TitlePic",
						cursor.getString(cursor.getColumnIndex("TitlePic")));
				news.put("SmallContent",
						cursor.getString(cursor
								.getColumnIndex("SmallContent")));
				news.put("IsBigPic",
						cursor.getString(cursor.getColumnIndex("IsBigPic")));
				news.put("URL", cursor.getString(cursor.getColumnIndex("URL")));
				news.put("LastDoTime",
						cursor.getString(cursor.getColumnIndex("LastDoTime")));
				newsdata.add(news);
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {

			}
			database.close();
		}
		return newsdata;
	}

	/**
	 * 获取龙田招聘地最大更新时间
	 */
	public String getLtrecruMaxAddTime(Context mycontext) {
		String newsdata = null;
		Cursor cursor = null;
		String sql = "select max(LastDoTime) as LastDoTime from ltrecru";
		try {
			SDBHelper sDBHelper = new SDBHelper();
			// As in getLtNewsMaxAddTime, the copy step runs before a separate helper opens the
			// database.
			sDBHelper.copyDataBase(mycontext);

			sDBHelper = new SDBHelper();
			database = sDBHelper.openDatabase(mycontext);
			cursor = database.rawQuery(sql, new String[] {});
			while (cursor.moveToNext()) {
				newsdata = cursor.getString(cursor.getColumnIndex("LastDoTime"));
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {

			}
			database.close();
		}
		return newsdata;
	}

	/**
	 * 招聘信息数据批量添加 ,当Id相同，先删除原记录
	 */
	public void addLtrecruData(ArrayList<HashMap<String, Object>> notice,
			Context mycontext) {
		SDBHelper sDBHelper = new SDBHelper();
		database = sDBHelper.openDatabase(mycontext);
		StringBuffer bf = new StringBuffer();
		// 若Id相同，先删除
		for (HashMap<String, Object> hashMap : notice) {
			bf.setLength(0);
			bf.append("delete  from ltrecru where id=? and typeName=?;");
			database.execSQL(bf.toString(), new Object[] {
					String.valueOf(hashMap.get("Id")),
					String.valueOf(hashMap.get("typeName")) });
		}
		// 然后按照IsDelete字段进行添加字段，为1的不添加到数据库
		for (HashMap<String, Object> hashMap : notice) {
			bf.setLength(0);
			if (hashMap.get("IsDelete").toString().equals("1") == false) {
				bf.append("insert into ltrecru(Id,typeName,Title,TitlePic,SmallContent,IsBigPic,URL,LastDoTime) values(?,?,?,?,?,?,?,?)");
				database.execSQL(bf.toString(), new Object[] {
						String.valueOf(hashMap.get("Id")),
						String.valueOf(hashMap.get("typeName")),
						String.valueOf(hashMap.get("Title")),
						String.valueOf(hashMap.get("TitlePic")),
						String.valueOf(hashMap.get("SmallContent")),
						String.valueOf(hashMap.get("IsBigPic")),
						String.valueOf(hashMap.get("URL")),
						String.valueOf(hashMap.get("LastDoTime")) });
			}
		}
		database.close();
	}
}
