/*
 * Reads and writes the app's local SQLite copy of the intro text and the news and recruitment
 * lists, kept in tables ltcontent, doc and ltrecru. Each method opens the database through
 * SDBHelper, stores the handle in the shared database field and closes it before returning, so
 * calls on one instance must not overlap. Read methods catch and print exceptions and return
 * whatever they had gathered; write methods let SQL errors propagate to the caller. The max-time
 * methods supply the lastTime that LtDataCom posts, and the add methods merge fetched lists by
 * replacing rows with the same id and type.
 */
package com.renlafen.youyangapp.lvtou.manage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlafen.youyangapp.util.SDBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 绿投本地数据库数据管理
 */
public class LtDataManager {
	/**
	 * Reassigned on entry to every method and closed on exit; no handle is kept open between
	 * calls.
	 */
	SQLiteDatabase database = null;
	
	/** 获取绿投简介
	 * @return String 简介内容
	 */
	public String getLtIntroData(Context context){
		String ltcon_str=null;
		Cursor c = null;
		String sql = "select * from ltcontent";
		try{
			database = new SDBHelper().openDatabase(context);
			c = database.rawQuery(sql, new String[]{});
			// Only the first row is read; with an empty table the result stays null.
			if(c.moveToFirst()){
				ltcon_str = c.getString(c.getColumnIndex("ltContent"));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		finally{
			try {
				// Wrapped in its own try because c is still null if opening the database or
				// running the query failed.
				c.close();
			} catch (Exception e) { 
			}
			database.close();
		}
		return ltcon_str;
	}
	/** 获取绿投简介的最大更新时间，用于从网站获取绿投简介数据
	 * @return String 最大更新时间
	 */
	public String getLtIntroMaxAddTime(Context context){
		// Starts as the empty string, but max() over an empty table still returns one row holding
		// SQL NULL, so getString yields null in that case.
		String result="";
		Cursor c = null;
		try{
			database = new SDBHelper().openDatabase(context);
			String sql = "SELECT max(LastDoTime) as LastDoTime from ltcontent";
			c = database.rawQuery(sql, new String[]{});
			if(c.moveToFirst()){
				result = c.getString(c.getColumnIndex("LastDoTime"));
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			try {
				c.close();
			} catch (Exception e) { 
			}
			database.close();
		}
		return result;
	}
	
	/**更新绿投简介数据
	 * @param para_ltintrocon 简介内容
	 */
	public void updateLtIntoData(String para_ltintrocon,Context context){
		database = new SDBHelper().openDatabase(context);
		Date d = new Date();
		long time = d.getTime();
		// The stamp is the device's current local time, year first with zero-padded fields, so
		// max(LastDoTime) comparing these as text also orders them by time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		String para_ltintrotime = sdf.format(time);
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		// No WHERE clause, so every row of ltcontent is overwritten; if the table has no row,
		// nothing is stored.
		sb.append("update ltcontent set ltContent=");
		sb.append("?,");
		sb.append("LastDoTime=?");
		database.execSQL(sb.toString(), new Object[]{para_ltintrocon, para_ltintrotime});
		database.close();
	}
	
	/** 获取绿投本地动态信息
	 * @return ArrayList<HashMap<String,Object>> 动态列表
	 */
	public ArrayList<HashMap<String, Object>> getLtNewsData(Context context){
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		Cursor c = null;
		String sql = "select * from doc";
		try{
			database = new SDBHelper().openDatabase(context);
			c = database.rawQuery(sql, new String[]{});
			// The cursor starts before the first row, so moveToNext visits every row; an empty
			// table gives an empty list, never null.
			while(c.moveToNext()){
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("Id", c.getString(c.getColumnIndex("Id")));
				hashMap.put("Title", c.getString(c.getColumnIndex("Title")));
				// Read from the TypeName column but stored under the key typeName, the same key
				// LtDataCom puts on downloaded items.
				hashMap.put("typeName", c.getString(c.getColumnIndex("TypeName")));
				hashMap.put("TitlePic", c.getString(c.getColumnIndex("TitlePic")));
				hashMap.put("SmallContent", c.getString(c.getColumnIndex("SmallContent")));
				hashMap.put("IsBigPic", c.getString(c.getColumnIndex("IsBigPic")));
				hashMap.put("URL", c.getString(c.getColumnIndex("URL")));
				hashMap.put("LastDoTime", c.getString(c.getColumnIndex("LastDoTime")));
				arrayList.add(hashMap);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		finally{
			try {
				c.close();
			} catch (Exception e) { 
			}
			database.close();
		}
		return arrayList;
	}
	/** 获取绿投本地动态最大更新时间，用于从网站获取绿投动态数据
	 * @return String 最大更新时间
	 */
	public String getLtNewsMaxAddTime(Context context){
		String result=null;
		Cursor c = null;
		try{
			// Of all the methods here, only this one and the recruitment max-time method call
			// copyDataBase.
			new SDBHelper().copyDataBase(context);//拷贝数据库到数据库路径
			database = new SDBHelper().openDatabase(context);
			String sql = "select max(LastDoTime) as LastDoTime from doc";
			c = database.rawQuery(sql, new String[]{});
			// The aggregate query returns exactly one row, so this loop runs once; on an empty
			// table the value read is null.
			while(c.moveToNext()){
				result = (c.getString(c.getColumnIndex("LastDoTime")));
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			try {
				c.close();
			} catch (Exception e) { 
			}
			database.close();
		}
		return result;
	}
	/** 添加绿投动态数据
	 * @param list 动态数据列表
	 */
	public void addLtNewsData(ArrayList<HashMap<String, Object>> list,Context context){
		database = new SDBHelper().openDatabase(context);
		StringBuffer sb = new StringBuffer();
		// The list must not be null, and LtDataCom's list methods return null on failure. For each
		// item the row with the same Id and typeName is deleted before the insert, so a re-fetched
		// item replaces its old copy instead of duplicating it; the loop is not wrapped in a
		// transaction, so an error midway leaves the earlier items already written.
		for(HashMap<String, Object> hashMap : list){
			sb.setLength(0);
			sb.append("delete  from doc where id=? and typeName=?;");
			database.execSQL(sb.toString(), new Object[]{hashMap.get("Id"), hashMap.get("typeName")});
			sb.setLength(0);
			// The values array below follows this column order, which differs from the recruitment
			// insert.
			sb.append("insert into doc(Id,typeName,Title,SmallContent,TitlePic,IsBigPic,URL,LastDoTime) values(?,?,?,?,?,?,?,?)");
			database.execSQL(sb.toString(), new Object[]{
					hashMap.get("Id"),
					hashMap.get("typeName"),
					hashMap.get("Title"),
					hashMap.get("SmallContent"),
					hashMap.get("TitlePic"),
					hashMap.get("IsBigPic"),
					hashMap.get("URL"),
					hashMap.get("LastDoTime")});
		}
		database.close();
	}
	/** 获取绿投本地人才招聘信息
	 * @return ArrayList<HashMap<String,Object>> 招聘列表
	 */
	public ArrayList<HashMap<String, Object>> getLtRecruData(Context context){
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		Cursor c = null;
		String sql = "select * from ltrecru";
		try{
			database = new SDBHelper().openDatabase(context);
			c = database.rawQuery(sql, new String[]{});
			while(c.moveToNext()){
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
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
		}catch (Exception e){
			e.printStackTrace();
		}
		finally{
			try {
				c.close();
			} catch (Exception e) { 
			}
			database.close();
		}
		return arrayList;
	}
	
	/** 获取绿投人才招聘本地最大更新时间，用于从网站获取绿投人才招聘数据
	 * @return String 最大更新时间
	 */
	public String getLtrecruMaxAddTime(Context context){
		// Unlike the intro max-time method, this starts as null, so an exception before the query
		// also returns null.
		String result=null;
		Cursor c = null;
		try{
			new SDBHelper().copyDataBase(context);//拷贝数据库到数据库路径
			database = new SDBHelper().openDatabase(context);
			String sql = "select max(LastDoTime) as LastDoTime from ltrecru";
			c = database.rawQuery(sql, new String[]{});
			while(c.moveToNext()){
				result = (c.getString(c.getColumnIndex("LastDoTime")));
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			try {
				c.close();
			} catch (Exception e) { 
			}
			database.close();
		}
		return result;
	}
	/** 添加绿投人才招聘动态数据
	 * @param list 招聘数据列表
	 */
	public void addLtrecruData(ArrayList<HashMap<String, Object>> list,Context context){
		database = new SDBHelper().openDatabase(context);
		StringBuffer sb = new StringBuffer();
		// Same delete-then-insert merge as addLtNewsData, keyed on Id and typeName, writing to
		// ltrecru.
		for(HashMap<String, Object> hashMap : list){
			sb.setLength(0);
			sb.append("delete  from ltrecru where id=? and typeName=?;");
			database.execSQL(sb.toString(), new Object[]{hashMap.get("Id"), hashMap.get("typeName")});
			sb.setLength(0);
			sb.append("insert into ltrecru(Id,typeName,Title,TitlePic,SmallContent,IsBigPic,URL,LastDotime) values(?,?,?,?,?,?,?,?)");
			database.execSQL(sb.toString(), new Object[]{
					hashMap.get("Id"),
					hashMap.get("typeName"),
					hashMap.get("Title"),
					hashMap.get("TitlePic"),
					hashMap.get("SmallContent"),
					hashMap.get("IsBigPic"),
					hashMap.get("URL"),
					hashMap.get("LastDoTime")});
		}
		database.close();
	}
}
