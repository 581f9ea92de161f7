/*
 * Local SQLite cache for the dtnews, dtactivity, dtvideo and yuannews tables, opened through
 * SDBHelper. For each table there is a read that turns rows into maps with the same keys
 * DtDataCom1 produces, a lookup of the largest LastDoTime as a number, and a batch write that
 * replaces rows by Id and typeName. Each method opens its own connection, keeps it in the shared
 * database field and closes it before returning, so no connection stays open between calls. Reads
 * catch every exception; depending on the method they then give null, an empty list or the rows
 * read so far. Writes catch nothing, so SQL errors reach the caller.
 */
package com.renlafen.youyang.xlistview;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.util.SDBHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DtDataManager1 {
	/**
	 * Connection of the call in progress; every method reassigns it and closes it in its finally
	 * block or at the end.
	 */
	SQLiteDatabase database = null;

	// 获取集团动态新闻信息
	public ArrayList<HashMap<String, Object>> getDtNewsData(Context mContext) {
		Cursor cursor = null;
		ArrayList<HashMap<String, Object>> list = null;
		// Only rows of the dynamic_news category, newest first; the cast makes the order numeric,
		// so "10" comes before "9", whereas text order would put "9" first.
		String sql = "select * from dtnews where typeName='dynamic_news' order by cast(LastDoTime"
				+ " as Integer) desc";
		try {
			SDBHelper dbHper = new SDBHelper();
			database = dbHper.openDatabase(mContext);
			cursor = database.rawQuery(sql, new String[] {});
			// Created only after the open and query succeed, so a failure there returns null; a
			// failure inside the loop returns the rows read so far.
			list = new ArrayList<HashMap<String, Object>>();
			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("Id", cursor.getString(cursor.getColumnIndex("Id")));
				map.put("Title", cursor.getString(cursor.getColumnIndex("Title")));
				// The TypeName column goes under the lowercase key typeName, the key used by
				// DtDataCom1 items and by the adapter's click handler.
				map.put("typeName",
						cursor.getString(cursor.getColumnIndex("TypeName")));
				map.put("TitlePic",
						cursor.getString(cursor.getColumnIndex("TitlePic")));
				map.put("SmallContent",
						cursor.getString(cursor.getColumnIndex("SmallContent")));
				map.put("IsBigPic",
						cursor.getString(cursor.getColumnIndex("IsBigPic")));
				map.put("URL", cursor.getString(cursor.getColumnIndex("URL")));
				map.put("LastDoTime",
						cursor.getString(cursor.getColumnIndex("LastDoTime")));
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor close is guarded separately so that a null cursor from a failed query
			// does not stop the database close.
			try {
				cursor.close();
			} catch (Exception e) {
			}
			database.close();
		}
		return list;
	}
	
	/**
	 * 获取最大的 集团动态添加时间
	 * @param context
	 * @return
	 */
	public String getDtNewsMaxAddTime(Context context)
	{
		// Aggregate over the numeric values: rows with "100" and "95" give "100"; with no matching
		// rows the single result row holds NULL, so null is returned.
		String sql = "select max(cast(LastDoTime as Integer)) as LastDoTime from dtnews where typeName="
				+ "'dynamic_news'";
		Cursor cursor = null;
		String lastDoTime = null;
		try {
			SDBHelper dbHper = new SDBHelper();
			database = dbHper.openDatabase();
			cursor = database.rawQuery(sql, new String[] {});
			// The aggregate yields exactly one row, so this loop reads one value.
			while (cursor.moveToNext()) {
				lastDoTime =cursor.getString(cursor.getColumnIndex("LastDoTime"));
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
		return lastDoTime;
	}

	// 添加集团动态新闻信息
	public void addDtNewsData(ArrayList<HashMap<String, Object>> list,
			Context mContext) {
		SDBHelper dbHper = new SDBHelper();
		database = dbHper.openDatabase(mContext);
		StringBuffer sql = new StringBuffer();
		// First pass removes every cached row matching an incoming item's Id and typeName,
		// including items the server marks deleted.
		for (HashMap<String, Object> map : list) {
			sql.setLength(0);
			sql.append("delete  from dtnews where id=? and typeName=?;");
			database.execSQL(sql.toString(), new Object[] { map.get("Id"), map.get("typeName") });
		}
		// Second pass inserts only items whose IsDelete is not "1". For items A with "0" and B
		// with "1", both old rows are removed and only A is written back, so B disappears from the
		// cache. Each map must carry IsDelete, or toString throws NullPointerException; maps from
		// the read methods here do not carry it.
		for (HashMap<String, Object> map : list) {
			sql.setLength(0);
			if (map.get("IsDelete").toString().equals("1")) {
				continue;
			}
			sql.append("insert into dtnews(Id,typeName,Title,TitlePic,SmallContent,IsBigPic,URL,LastDoTime) values(?,?,?,?,?,?,?,?)");
			database.execSQL(sql.toString(), new Object[] { map.get("Id"), map.get("typeName"),
					map.get("Title"), map.get("TitlePic"), map.get("SmallContent"),
					map.get("IsBigPic"), map.get("URL"), map.get("LastDoTime") });
		}
		database.close();
	}

	/**
	 * 获取 yuannews 表中的新闻
	 * @param mContext
	 * @return
	 */
	public ArrayList<HashMap<String, Object>> getYuanNewsData(Context mContext) {
		ArrayList<HashMap<String, Object>> list = null;
		// No filter and no ORDER BY, so rows come back in SQLite's own order.
		String sql = "select * from yuannews";
		Cursor cursor = null;
		try {
			SDBHelper dbHper = new SDBHelper();
			database = dbHper.openDatabase(mContext);
			cursor = database.rawQuery(sql, new String[] {});
			list = new ArrayList<HashMap<String, Object>>();
			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("Id", cursor.getString(cursor.getColumnIndex("Id")));
				map.put("Title", cursor.getString(cursor.getColumnIndex("Title")));
				map.put("typeName",
						cursor.getString(cursor.getColumnIndex("TypeName")));
				// Unlike the other reads, TitlePic is returned already prefixed with
				// NetConfig.getNetURL().
				map.put("TitlePic", NetConfig.getNetURL()+
						cursor.getString(cursor.getColumnIndex("TitlePic")));
				map.put("SmallContent",
						cursor.getString(cursor.getColumnIndex("SmallContent")));
				map.put("IsBigPic",
						cursor.getString(cursor.getColumnIndex("IsBigPic")));
				map.put("URL", cursor.getString(cursor.getColumnIndex("URL")));
				map.put("LastDoTime",
						cursor.getString(cursor.getColumnIndex("LastDoTime")));
				list.add(map);
			}
			// Returning inside try still runs the finally block, so the cursor and database are
			// closed before the list is handed back.
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {
			}
			database.close();
		}
		// Reached only after an exception, so any failure gives null even if some rows were read.
		return null;
	}
	
	
	/**
	 * 获取 yuannews 表中最大的添加时间
	 * @param context
	 * @return
	 */
	public String getYuanNewsMaxAddTime(Context context)
	{
		// Same numeric maximum as the news lookup, but over the whole table with no category
		// filter.
		String sql = "select max(cast(LastDoTime as Integer)) as LastDoTime from yuannews";
		Cursor cursor = null;
		String lastDoTime = null;
		try {
			SDBHelper dbHper = new SDBHelper();
			database = dbHper.openDatabase(context);
			cursor = database.rawQuery(sql, new String[] {});
			while (cursor.moveToNext()) {
				lastDoTime =cursor.getString(cursor.getColumnIndex("LastDoTime"));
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
		return lastDoTime;
	}
	

	// 添加 yuannews 表中的新闻信息
	public void addYuanNewsData(ArrayList<HashMap<String, Object>> list,
			Context mContext) {
		SDBHelper dbHper = new SDBHelper();
		database = dbHper.openDatabase(mContext);
		StringBuffer sql = new StringBuffer();
		// A single pass deletes and reinserts each item without checking IsDelete, so every
		// incoming item is stored and the maps need no IsDelete key.
		for (HashMap<String, Object> map : list) {
            sql.setLength(0);
            sql.append("delete  from yuannews where id=? and typeName=?;");
            database.execSQL(sql.toString(), new Object[] { map.get("Id"), map.get("typeName") });
            sql.setLength(0);
            sql.append("insert into yuannews(Id,typeName,Title,TitlePic,SmallContent,IsBigPic,URL,LastDoTime) values(?,?,?,?,?,?,?,?)");
            database.execSQL(sql.toString(), new Object[] { map.get("Id"), map.get("typeName"),
                    map.get("Title"), map.get("TitlePic"), map.get("SmallContent"),
                    map.get("IsBigPic"), map.get("URL"), map.get("LastDoTime") });
		}

		database.close();
	}
	
	// 获取集团动态活动信息 
	public ArrayList<HashMap<String, Object>> getDtActivityData(
			Context mContext, int pageNum) {
		// Created before the query, so this method never returns null: a failed open or query
		// gives an empty list.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// No typeName filter; every row of dtactivity is returned, newest first by numeric
		// LastDoTime.
		String sql = "select * from dtactivity order by cast(LastDoTime"
				+ " as Integer) desc";
		Cursor cursor = null;
		try {
			SDBHelper dbHper = new SDBHelper();
			database = dbHper.openDatabase(mContext);
			cursor = database.rawQuery(sql, new String[] {});
			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("Id", cursor.getString(cursor.getColumnIndex("Id")));
				map.put("Title", cursor.getString(cursor.getColumnIndex("Title")));
				map.put("typeName",
						cursor.getString(cursor.getColumnIndex("TypeName")));
				map.put("TitlePic",
						cursor.getString(cursor.getColumnIndex("TitlePic")));
				map.put("SmallContent",
						cursor.getString(cursor.getColumnIndex("SmallContent")));
				map.put("IsBigPic",
						cursor.getString(cursor.getColumnIndex("IsBigPic")));
				map.put("URL", cursor.getString(cursor.getColumnIndex("URL")));
				map.put("LastDoTime",
						cursor.getString(cursor.getColumnIndex("LastDoTime")));
				list.add(map);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {
			}
			database.close();
		}
		// Reached only after an exception, returning the rows collected before it.
		return list;
	}
	/**
	 * 获取最大的 集团动态添加时间
	 * @param context
	 * @return
	 */
	public String getDtActivityMaxAddTime(Context context)
	{
		String sql = "select max(cast(LastDoTime as Integer)) as LastDoTime from dtactivity";
		Cursor cursor = null;
		String lastDoTime = null;
		try {
			// SDBHelper.copyDataBase runs before the open; an exception from it is caught below
			// like a query failure and gives null.
			new SDBHelper().copyDataBase(context);// 先复制数据库
			SDBHelper dbHper = new SDBHelper();
			database = dbHper.openDatabase(context);
			cursor = database.rawQuery(sql, new String[] {});
			while (cursor.moveToNext()) {
				lastDoTime =cursor.getString(cursor.getColumnIndex("LastDoTime"));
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
		return lastDoTime;
	}
	

	// 添加集团动态活动信息
	public void addDtActivityData(ArrayList<HashMap<String, Object>> list,
			Context mContext) {
		SDBHelper dbHper = new SDBHelper();
		database = dbHper.openDatabase(mContext);
		StringBuffer sql = new StringBuffer();
		// Same two-pass replace as addDtNewsData: delete every matching Id and typeName, then
		// insert only items whose IsDelete is not "1".
		for (HashMap<String, Object> map : list) {
			sql.setLength(0);
			sql.append("delete  from dtactivity where id=? and typeName=?;");
			database.execSQL(sql.toString(), new Object[] { map.get("Id"), map.get("typeName") });
		}

		for (HashMap<String, Object> map : list) {
			sql.setLength(0);
			if (map.get("IsDelete").toString().equals("1")) {
				continue;
			}
			sql.append("insert into dtactivity(Id,typeName,Title,TitlePic,SmallContent,IsBigPic,URL,LastDoTime) values(?,?,?,?,?,?,?,?)");
			database.execSQL(sql.toString(), new Object[] { map.get("Id"), map.get("typeName"),
					map.get("Title"), map.get("TitlePic"), map.get("SmallContent"),
					map.get("IsBigPic"), map.get("URL"), map.get("LastDoTime") });
		}

		database.close();
	}

	// 获取集团动态视频信息
	public ArrayList<HashMap<String, Object>> getDtVideoData(Context mContext) {
		// Stays null if the open or query fails; unlike getDtActivityData, a failure gives null
		// rather than an empty list.
		ArrayList<HashMap<String, Object>> list = null;
		String sql = "select * from dtvideo order by cast(LastDoTime"
				+ " as Integer) desc";
		Cursor cursor = null;
		try {
			SDBHelper dbHper = new SDBHelper();
			database = dbHper.openDatabase(mContext);
			cursor = database.rawQuery(sql, new String[] {});
			list = new ArrayList<HashMap<String, Object>>();
			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("Id", cursor.getString(cursor.getColumnIndex("Id")));
				map.put("Title", cursor.getString(cursor.getColumnIndex("Title")));
				map.put("typeName",
						cursor.getString(cursor.getColumnIndex("TypeName")));
				map.put("TitlePic",
						cursor.getString(cursor.getColumnIndex("TitlePic")));
				map.put("SmallContent",
						cursor.getString(cursor.getColumnIndex("SmallContent")));
				map.put("IsBigPic",
						cursor.getString(cursor.getColumnIndex("IsBigPic")));
				map.put("URL", cursor.getString(cursor.getColumnIndex("URL")));
				map.put("LastDoTime",
						cursor.getString(cursor.getColumnIndex("LastDoTime")));
				list.add(map);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {
			}
			database.close();
		}
		// Reached only after an exception, so a failure mid-read gives null.
		return null;
	}
	
	
	
	/**
	 * 获取最大的 集团动态添加时间
	 * @param context
	 * @return
	 */
	public String getDtVideoMaxAddTime(Context context)
	{
		String sql = "select max(cast(LastDoTime as Integer)) as LastDoTime from dtvideo";
		Cursor cursor = null;
		String lastDoTime = null;
		try {
			// As in the activity lookup, copyDataBase runs first, and a failure there leads to a
			// null result.
			new SDBHelper().copyDataBase(context);// 先复制数据库
			SDBHelper dbHper = new SDBHelper();
			database = dbHper.openDatabase(context);
			cursor = database.rawQuery(sql, new String[] {});
			while (cursor.moveToNext()) {
				lastDoTime =cursor.getString(cursor.getColumnIndex("LastDoTime"));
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
		return lastDoTime;
	}

	// 添加集团动态视频信息
	public void addDtVideoData(ArrayList<HashMap<String, Object>> list,
			Context mContext) {
		SDBHelper dbHper = new SDBHelper();
		database = dbHper.openDatabase(mContext);
		StringBuffer sql = new StringBuffer();
		// Same two-pass replace as the other category writes; each map must carry IsDelete for the
		// second pass.
		for (HashMap<String, Object> map : list) {
			sql.setLength(0);
			sql.append("delete  from dtvideo where id=? and typeName=?;");
			database.execSQL(sql.toString(), new Object[] { map.get("Id"), map.get("typeName") });
		}
		
		
		for (HashMap<String, Object> map : list) {
			sql.setLength(0);
			if (map.get("IsDelete").toString().equals("1")) {
				continue;
			}
			sql.append("insert into dtvideo(Id,typeName,Title,TitlePic,SmallContent,IsBigPic,URL,LastDoTime) values(?,?,?,?,?,?,?,?)");
			database.execSQL(sql.toString(), new Object[] { map.get("Id"), map.get("typeName"),
					map.get("Title"), map.get("TitlePic"), map.get("SmallContent"),
					map.get("IsBigPic"), map.get("URL"), map.get("LastDoTime") });
		}
		database.close();
	}

	
	
}
