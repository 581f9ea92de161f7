/*
 * Stores and reads the same three kinds of entries in a local SQLite database, using one table
 * each: dtnews, dtactivity and dtvideo. For each table there is a reader that turns every row into
 * a map, a query for the largest LastDoTime, and an insert method that takes maps with the keys
 * DtDataCom produces. Every method opens its own connection through SDBHelper, keeps it in the
 * shared database field and closes it in a finally block. Only the max-time queries call
 * copyDataBase before opening.
 */
package com.renlafen.youyangapp.dynamic.manage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlafen.youyangapp.util.SDBHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DtDataManager {

	/**
	 * Each method assigns this a newly opened connection and closes it before returning.
	 */
	SQLiteDatabase database = null;

	/**
	 * Returns one map per dtnews row in cursor order; after an exception in the try block it
	 * prints the trace and returns the rows read so far, which may be an empty list.
	 */
	public ArrayList<HashMap<String, Object>> getDtNewsData(Context context) {
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hashMap;
		Cursor c = null;
		String sql = "select * from dtnews";

		try {
			SDBHelper sdbHelper = new SDBHelper();
			database = sdbHelper.openDatabase(context);
			
			// getColumnIndex gives -1 for a missing column, so a renamed column makes getString
			// fail, and the catch below then ends the read.
			c = database.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				hashMap = new HashMap<String, Object>();
				hashMap.put("Id", c.getString(c.getColumnIndex("Id")));
				hashMap.put("Title", c.getString(c.getColumnIndex("Title")));
				// The TypeName column is stored under the lowercase key typeName, matching the key
				// that DtDataCom and the insert methods use.
				hashMap.put("typeName", c.getString(c.getColumnIndex("TypeName")));
				hashMap.put("TitlePic", c.getString(c.getColumnIndex("TitlePic")));
				hashMap.put("SmallContent", c.getString(c.getColumnIndex("SmallContent")));
				hashMap.put("IsBigPic", c.getString(c.getColumnIndex("IsBigPic")));
				hashMap.put("URL", c.getString(c.getColumnIndex("URL")));
				hashMap.put("LastDoTime", c.getString(c.getColumnIndex("LastDoTime")));
				arrayList.add(hashMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// c is still null if opening the database or running the query failed, so its close is
			// guarded on its own.
			try {
				c.close();
			} catch (Exception e2) {
			}
			database.close();
		}
		return arrayList;
	}
	
	/**
	 * Returns the largest LastDoTime in dtnews, or null when the table is empty or an exception
	 * occurs.
	 */
	public String getDtNewsMaxAddTime(Context context){
		String result = null;
		Cursor c = null;
		try {
			
			SDBHelper sdbHelper = new SDBHelper();
			// Runs on a separate helper before opening; the list and insert methods skip this
			// step.
			sdbHelper.copyDataBase(context);
			database = new SDBHelper().openDatabase(context);
			
			// An aggregate without GROUP BY always yields exactly one row, so the loop runs once;
			// on an empty table MAX gives NULL and getString returns null.
			String sql = "select max(LastDoTime) as LastDoTime from dtnews";
			c = database.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				result = c.getString(c.getColumnIndex("LastDoTime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e2) {
			}
			database.close();
		}
		return result;
	}
	
	/**
	 * Inserts one dtnews row per map in list order; an empty list opens and closes the database
	 * without writing.
	 */
	public void addDtNewsData(ArrayList<HashMap<String, Object>> arrayList,
			Context context) {
		SDBHelper sdbHelper = new SDBHelper();
		
		database = sdbHelper.openDatabase(context);

		try {
			// The insert names no columns, so the eight values must follow the table's column
			// order; a missing key becomes the text "null" through String.valueOf, so a map
			// without URL stores "null" in that column.
			for (HashMap<String, Object> hashMap : arrayList) {
				// values are bound as parameters so quotes in the text cannot break the statement
				database.execSQL("insert into dtnews values(?,?,?,?,?,?,?,?)", new Object[] {
						String.valueOf(hashMap.get("Id")),
						String.valueOf(hashMap.get("typeName")),
						String.valueOf(hashMap.get("Title")),
						String.valueOf(hashMap.get("TitlePic")),
						String.valueOf(hashMap.get("SmallContent")),
						String.valueOf(hashMap.get("IsBigPic")),
						String.valueOf(hashMap.get("URL")),
						String.valueOf(hashMap.get("LastDoTime")) });
			}
		} finally {
			// There is no catch or transaction here: a failing insert propagates to the caller
			// after the close, and rows already inserted stay in the table.
			database.close();
		}
	}
	
	/**
	 * Same as getDtNewsData, reading the dtactivity table.
	 */
	public ArrayList<HashMap<String, Object>> getDtActivityData(Context context) {
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hashMap;
		Cursor c = null;
		String sql = "select * from dtactivity";

		try {
			SDBHelper sdbHelper = new SDBHelper();
			database = sdbHelper.openDatabase(context);
			
			c = database.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				hashMap = new HashMap<String, Object>();
				hashMap.put("Id", c.getString(c.getColumnIndex("Id")));
				hashMap.put("Title", c.getString(c.getColumnIndex("Title")));
				hashMap.put("typeName", c.getString(c.getColumnIndex("TypeName")));
				hashMap.put("TitlePic", c.getString(c.getColumnIndex("TitlePic")));
				hashMap.put("SmallContent", c.getString(c.getColumnIndex("SmallContent")));
				hashMap.put("IsBigPic", c.getString(c.getColumnIndex("IsBigPic")));
				hashMap.put("URL", c.getString(c.getColumnIndex("URL")));
				hashMap.put("LastDoTime", c.getString(c.getColumnIndex("LastDoTime")));
				arrayList.add(hashMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e2) {
			}
			database.close();
		}
		return arrayList;
	}
	
	/**
	 * Same as getDtNewsMaxAddTime, over dtactivity.
	 */
	public String getDtActivityMaxAddTime(Context context){
		String result = null;
		Cursor c = null;
		try {
			SDBHelper sdbHelper = new SDBHelper();
			sdbHelper.copyDataBase(context);
			database = new SDBHelper().openDatabase(context);
			
			String sql = "select max(LastDoTime) as LastDoTime from dtactivity";
			c = database.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				result = c.getString(c.getColumnIndex("LastDoTime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e2) {
			}
			database.close();
		}
		return result;
	}
	
	/**
	 * Same as addDtNewsData, writing to dtactivity.
	 */
	public void addDtActivityData(ArrayList<HashMap<String, Object>> arrayList,
			Context context) {
		SDBHelper sdbHelper = new SDBHelper();
		database = sdbHelper.openDatabase(context);

		try {
			for (HashMap<String, Object> hashMap : arrayList) {
				// values are bound as parameters so quotes in the text cannot break the statement
				database.execSQL("insert into dtactivity values(?,?,?,?,?,?,?,?)", new Object[] {
						String.valueOf(hashMap.get("Id")),
						String.valueOf(hashMap.get("typeName")),
						String.valueOf(hashMap.get("Title")),
						String.valueOf(hashMap.get("TitlePic")),
						String.valueOf(hashMap.get("SmallContent")),
						String.valueOf(hashMap.get("IsBigPic")),
						String.valueOf(hashMap.get("URL")),
						String.valueOf(hashMap.get("LastDoTime")) });
			}
		} finally {
			database.close();
		}
	}
	
	/**
	 * Same as getDtNewsData, reading dtvideo.
	 */
	public ArrayList<HashMap<String, Object>> getDtVideoData(Context context) {
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hashMap;
		Cursor c = null;
		String sql = "select * from dtvideo";

		try {
			SDBHelper sdbHelper = new SDBHelper();
			database = sdbHelper.openDatabase(context);
			c = database.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				hashMap = new HashMap<String, Object>();
				hashMap.put("Id", c.getString(c.getColumnIndex("Id")));
				hashMap.put("Title", c.getString(c.getColumnIndex("Title")));
				hashMap.put("typeName", c.getString(c.getColumnIndex("TypeName")));
				hashMap.put("TitlePic", c.getString(c.getColumnIndex("TitlePic")));
				hashMap.put("SmallContent", c.getString(c.getColumnIndex("SmallContent")));
				hashMap.put("IsBigPic", c.getString(c.getColumnIndex("IsBigPic")));
				hashMap.put("URL", c.getString(c.getColumnIndex("URL")));
				hashMap.put("LastDoTime", c.getString(c.getColumnIndex("LastDoTime")));
				arrayList.add(hashMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e2) {
			}
			database.close();
		}
		return arrayList;
	}
	
	/**
	 * Same as getDtNewsMaxAddTime, over dtvideo.
	 */
	public String getDtVideoMaxAddTime(Context context){
		String result = null;
		Cursor c = null;
		try {
			SDBHelper sdbHelper = new SDBHelper();
			sdbHelper.copyDataBase(context);
			database = new SDBHelper().openDatabase(context);
			
			String sql = "select max(LastDoTime) as LastDoTime from dtvideo";
			c = database.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				result = c.getString(c.getColumnIndex("LastDoTime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e2) {
			}
			database.close();
		}
		return result;
	}

	/**
	 * Same as addDtNewsData, writing to dtvideo, and failures propagate in the same way.
	 */
	public void addDtVideoData(ArrayList<HashMap<String, Object>> arrayList,
			Context context) {
		SDBHelper sdbHelper = new SDBHelper();
		database = sdbHelper.openDatabase(context);
		try {
			for (HashMap<String, Object> hashMap : arrayList) {
				// values are bound as parameters so quotes in the text cannot break the statement
				database.execSQL("insert into dtvideo values(?,?,?,?,?,?,?,?)", new Object[] {
						String.valueOf(hashMap.get("Id")),
						String.valueOf(hashMap.get("typeName")),
						String.valueOf(hashMap.get("Title")),
						String.valueOf(hashMap.get("TitlePic")),
						String.valueOf(hashMap.get("SmallContent")),
						String.valueOf(hashMap.get("IsBigPic")),
						String.valueOf(hashMap.get("URL")),
						String.valueOf(hashMap.get("LastDoTime")) });
			}
		} finally {
			database.close();
		}
	}
}
