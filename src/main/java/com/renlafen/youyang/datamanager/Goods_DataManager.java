/*
 * Fetches a scenic spot's travel strategies from the server, caches them in two SQLite tables, and
 * reads them back for display. The two tables are scenicspots_strategy_obj for directory entries
 * and scenicspots_strategy for the strategies under them. getNewGoodMaxAddTime returns the newest
 * LastDoTime of each table under the keys "time_Strategy" and "time_StrategyObj", which match the
 * first two parameters of getStrategyListData. That method's result holds "listStrategyObj" and
 * "listStrategy" lists whose map keys match what addStrategyObjData and addStrategyData read. The
 * get methods then query the stored rows, by spot for directory entries and by StrategyObjId for
 * strategies.
 */
package com.renlafen.youyang.datamanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renlafen.youyangapp.base.http.HttpAuthException;
import com.renlafen.youyangapp.base.http.HttpCom;
import com.renlafen.youyangapp.base.http.HttpException;
import com.renlafen.youyangapp.base.http.HttpServerException;
import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.base.http.Response;
import com.renlafen.youyangapp.util.SDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Goods_DataManager {
	/**
	 * Created once in the constructor and used only by getStrategyListData for its POST.
	 */
	private HttpCom http;
	private ArrayList<HashMap<String,Object>> resList;
	/**
	 * Path relative to NetConfig.getNetURL(); the two are joined with no separator added.
	 */
	private String requestURL = "web/jingdianjiesao/strategy.ashx";
	Context mcontext;
	
	public Goods_DataManager(){
		http = new HttpCom();
		resList = new ArrayList<HashMap<String,Object>>();
		
	}
	/**
	 * Posts the three arguments as a JSON body and, on success, returns a list holding exactly one
	 * map with the keys "listStrategyObj" and "listStrategy". It returns null if the response
	 * object is null, "success" is false, or an HttpAuthException, HttpServerException or
	 * ParseException is caught. A JSONException (for example a missing key) and any other
	 * HttpException go to the caller.
	 */
	public ArrayList<HashMap<String, Object>> getStrategyListData(String time_Strategy,String time_StrategyObj,String sid) throws JSONException, HttpException{
		String url = NetConfig.getNetURL() + requestURL;
		JSONObject json = new JSONObject();
		json.put("time_Strategy", time_Strategy);
		json.put("time_StrategyObj", time_StrategyObj);
		json.put("sid", sid);
		Response res = null;
		ArrayList<HashMap<String,Object>> list= null;

		try {
			res = http.post(url, json);
			JSONObject obj=res.asJSONObject();
			// getBoolean throws JSONException when "success" is absent, so such a reply ends the
			// method by exception rather than returning null.
			if(obj!=null&&obj.getBoolean("success")){
				
				list=new ArrayList<HashMap<String,Object>>();
				HashMap<String,Object> map= new HashMap<String,Object>();
				ArrayList<HashMap<String,Object>> list1 = new ArrayList<HashMap<String,Object>>();
				// A missing "listStrategyObj" key makes getJSONArray throw JSONException, which
				// leaves the method.
				JSONArray arr=obj.getJSONArray("listStrategyObj");
				if(arr != null)
				{
					for(int i = 0; i < arr.length(); i++ ){
						HashMap<String,Object> item = new HashMap<String, Object>();
						// "Id" is kept as an Integer and "LastDoTime" as a Long; the other fields
						// are Strings, and IsEnable and IsDelete are later compared with "1".
						item.put("Id", arr.getJSONObject(i).getInt("Id"));
						item.put("ScenicspotsId", arr.getJSONObject(i).getString("ScenicspotsId"));			
						item.put("Title", arr.getJSONObject(i).getString("Title"));
						item.put("TitlePic",arr.getJSONObject(i).getString("TitlePic"));
						item.put("IsEnable",  ""+ arr.getJSONObject(i).getString("IsEnable"));
						item.put("SmallContent",arr.getJSONObject(i).getString("SmallContent"));
						item.put("IsDelete", arr.getJSONObject(i).getString("IsDelete"));
						item.put("LastDoTime", arr.getJSONObject(i).getLong("LastDoTime"));						
						list1.add(item);					
					}				
				}
				// This list is the input addStrategyObjData expects.
				map.put("listStrategyObj", list1);
				
				
				// Read only after the first array is fully parsed, so a bad entry in either array
				// discards the whole reply.
				JSONArray arr1=obj.getJSONArray("listStrategy");
				ArrayList<HashMap<String,Object>> list2 = new ArrayList<HashMap<String,Object>>();
				if(arr1 != null)
				{
					for(int i = 0; i < arr1.length(); i++ ){
						HashMap<String,Object> item = new HashMap<String, Object>();
						item.put("Id", arr1.getJSONObject(i).getInt("Id"));
						item.put("StrategyObjId", arr1.getJSONObject(i).getString("StrategyObjId"));			
						item.put("Title", arr1.getJSONObject(i).getString("Title"));
						item.put("TitlePic",arr1.getJSONObject(i).getString("TitlePic"));
						item.put("ScenicspotsId",  arr1.getJSONObject(i).getString("ScenicspotsId"));
						item.put("Time",arr1.getJSONObject(i).getString("Time"));
						item.put("Content", arr1.getJSONObject(i).getString("Content"));
						item.put("IsDelete", arr1.getJSONObject(i).getString("IsDelete"));
						item.put("LastDoTime", arr1.getJSONObject(i).getLong("LastDoTime"));	
						// AddTime and Day are stored as Strings, and later become the ordering
						// columns in getStrategyData.
						item.put("AddTime",  ""+ arr1.getJSONObject(i).getString("AddTime"));
						item.put("Day",  ""+ arr1.getJSONObject(i).getString("Day"));
						list2.add(item);					
					}				
				}
				// This list is the input addStrategyData expects.
				map.put("listStrategy", list2);
				
				list.add(map);
				
				
			}
		} catch (HttpAuthException e) {
			e.printStackTrace();
		} catch (HttpServerException e) {
			e.printStackTrace();
		
		} catch (ParseException e) {
			e.printStackTrace();
			
		}
		return list;

}
	
	/**
	 * 获取数据库中的最大修改时间
	 * @param context
	 * @return
	 */
	public Map<String,Object> getNewGoodMaxAddTime(Context context,String ScenicspotsId)
	{

		// Returns the spot's highest LastDoTime of each table under "time_Strategy" and
		// "time_StrategyObj". If an exception is caught, the map may be empty or hold only some
		// keys.
		String time_Strategy = null;
		String time_StrategyObj=null;
		Cursor cursor=null;
		SQLiteDatabase db=null;
		Map<String,Object>list=new HashMap<String,Object>();
		try
		{

	
			// max() without GROUP BY always returns one row, whose value is NULL when the spot has
			// no rows, so getString then gives null.
			String select_sql="select max(LastDoTime) as LastDoTime from scenicspots_strategy where ScenicspotsId=?";
			String select_sql1="select max(LastDoTime) as LastDoTime from scenicspots_strategy_obj where ScenicspotsId=?";
		
		    db=new SDBHelper().openDatabase(context);
			cursor=db.rawQuery(select_sql,new String[]{ScenicspotsId});
			Cursor cursor1=db.rawQuery(select_sql1,new String[]{ScenicspotsId});
			// Reads that single row; with more rows the last value would win.
			while(cursor.moveToNext())
			{  
				  time_Strategy=cursor.getString(cursor.getColumnIndex("LastDoTime"));
		
			}
			while(cursor1.moveToNext())
			{  
				time_StrategyObj=cursor1.getString(cursor1.getColumnIndex("LastDoTime"));
	
			}
			// A NULL maximum becomes the string "1", so after a normal run both keys always hold a
			// non-null String.
			if(time_Strategy==null)
			{
				time_Strategy="1";
			}
		
			if(time_StrategyObj==null)
			{
				time_StrategyObj="1";
			}
			list.put("time_Strategy", time_Strategy);
			list.put("time_StrategyObj", time_StrategyObj);
			

		}
		catch (Exception e)
		{
			e.printStackTrace();


		}
		finally
		{
			// The inner try absorbs the NullPointerException raised when opening the database or
			// querying failed before cursor was assigned.
			try {
				cursor.close();
			} catch (Exception e) {
			}
			if (db != null)
				db.close();
		}
		return list;
	}

	/**
	 * 向攻略表添加攻略数据
	 * @param pictureList
	 * @param context
	 * 
	 */

	public void addStrategyData(ArrayList<HashMap<String,Object>> pictureList,Context context)
	{  

		
		// Deletes every incoming Id first, then reinserts only maps whose IsDelete is not "1". A
		// server update therefore replaces the old row, and a server deletion removes it. Example:
		// Id 5 with IsDelete "0" and Id 6 with IsDelete "1" both get deleted, and only Id 5 is
		// inserted again.
		SQLiteDatabase db=new SDBHelper().openDatabase(context);
		StringBuffer sql=new StringBuffer();
  
		// Both loops run in one transaction, so the deletes and inserts commit together.
		db.beginTransaction();  //开始事务
		
		    //删除数据库中存在的数据
			for(HashMap<String,Object> map:pictureList)
			{ 
				
				// Clears the shared buffer so each statement starts empty.
				sql.setLength(0);
			   // The Id is joined into the SQL text; for Id 5 this gives "delete  from
			   // scenicspots_strategy where id=5".
			   sql.append("delete  from scenicspots_strategy where id="+map.get("Id"));
				db.execSQL(sql.toString());
			}
			
			     //向攻略表添加未删除的攻略数据

			for(HashMap<String,Object> map:pictureList)
			{ 
				
				 // Each map needs every key used below. A missing key makes toString() throw
				 // NullPointerException, and the transaction is then left open. The maps match the
				 // "listStrategy" items built in getStrategyListData.
				 if(!((map.get("IsDelete").toString()).equals("1")))
				{
				sql.setLength(0);
			    sql.append("insert into scenicspots_strategy(Id,ScenicspotsId,Title,TitlePic,Time,Content,StrategyObjId,LastDoTime,AddTime,Day) values(");
			    sql.append("?,");//Id
			    sql.append("?,");//ScenicspotsId
			    sql.append("?,");//Title
			    sql.append("?,");//TitlePic
			    sql.append("?,");//Time
			    sql.append("?,");//Content
			    sql.append("?,");//StrategyObjId
			    sql.append("?,");//LastDoTime
			    sql.append("?,");//AddTime
			    sql.append("?)");//Day
				// Every value is bound as a String via toString(), so the Long LastDoTime is
				// stored as its decimal text.
				db.execSQL(sql.toString(), new String[]{
						
						 map.get("Id").toString(),
						 map.get("ScenicspotsId").toString(),
						 map.get("Title").toString(),
						 map.get("TitlePic").toString(),
						 map.get("Time").toString(),
						 map.get("Content").toString(),
						 map.get("StrategyObjId").toString(),
						 map.get("LastDoTime").toString(),
						 map.get("AddTime").toString(),
						 map.get("Day").toString()});
				}
			}
	
	
		// Reached only when no statement threw; endTransaction then commits.
		db.setTransactionSuccessful();   //设置事务成功,只有此方法执行了，才会提交事务
		db.endTransaction();           //结束事务。
		db.close();

	}
	
	/**
	 * 攻略目录
	 * @param pictureList
	 * @param context
	 */
	public void addStrategyObjData(ArrayList<HashMap<String,Object>> pictureList,Context context)
	{
		// Same delete-then-reinsert scheme as addStrategyData, applied to the directory table.
		SQLiteDatabase db=new SDBHelper().openDatabase(context);
		StringBuffer sql=new StringBuffer();
		db.beginTransaction();  //开始事务

		
			    //删除数据库中存在的数据
			for(HashMap<String,Object> map:pictureList)
			{ 
				
				sql.setLength(0);
			   // An Integer Id of 12 gives "delete  from scenicspots_strategy_obj where id=12".
			   sql.append("delete  from scenicspots_strategy_obj where id="+map.get("Id"));
				db.execSQL(sql.toString());
			}
			
			     //向攻略目录表添加未删除且启用的数据

			for(HashMap<String,Object> map:pictureList)
			{ 
				  
				// A row is kept only if it is not deleted and is enabled. An entry with IsDelete
				// "0" but IsEnable "0" is removed by the first loop and not put back.
				if(!(map.get("IsDelete").toString().equals("1"))&&map.get("IsEnable").toString().equals("1"))
				{
			    sql.setLength(0);
			    sql.append("insert into scenicspots_strategy_obj(Id,ScenicspotsId,Title,TitlePic,SmallContent,LastDoTime) values(");
			    sql.append("?,");//Id
			    sql.append("?,");//ScenicspotsId
			    sql.append("?,");//Title
			    sql.append("?,");//TitlePic
			    sql.append("?,");//SmallContent
			    sql.append("?)");//LastDoTime    
				db.execSQL(sql.toString(), new String[]{
						
						 map.get("Id").toString(),
						 map.get("ScenicspotsId").toString(),
						 map.get("Title").toString(),
						 map.get("TitlePic").toString(),
						 map.get("SmallContent").toString(),
						 map.get("LastDoTime").toString()
					});
					
			}
		}
		
		// Commits the deletes and inserts together; it runs only if every statement succeeded.
		db.setTransactionSuccessful();   //设置事务成功,只有此方法执行了，才会提交事务
		db.endTransaction();           //结束事务。
		db.close();
	}
	
	
	/**
	 * 
	 * 获取攻略目录内容在主列表显示
	 * 
	 */
	public ArrayList<HashMap<String,Object>> getStrategyObjData(Context context,String ScenicspotsId)
	{

		// Returns an empty list when the spot has no rows and null when an exception is caught, so
		// callers can tell "no data" from failure.
		ArrayList<HashMap<String,Object>> list=new ArrayList<HashMap<String,Object>>();
		Cursor cursor=null;
		SQLiteDatabase db=null;
		String select_sql="select * from scenicspots_strategy_obj where ScenicspotsId=?";
		try
		{
			db=new SDBHelper().openDatabase(context);
		
			cursor=db.rawQuery(select_sql,new String[]{ScenicspotsId});
			
			while(cursor.moveToNext())
			{
				HashMap<String,Object>map=new HashMap<String, Object>();
				map.put("Id",cursor.getString(cursor.getColumnIndex("Id")));
				map.put("Title", cursor.getString(cursor.getColumnIndex("Title")));
				map.put("ScenicspotsId", cursor.getString(cursor.getColumnIndex("ScenicspotsId")));
				// The prefix is added on each read, so the table keeps TitlePic exactly as the
				// server sent it.
				map.put("TitlePic",NetConfig.getOuterUrlCon()+cursor.getString(cursor.getColumnIndex("TitlePic")));
				map.put("SmallContent",cursor.getString(cursor.getColumnIndex("SmallContent")));
				map.put("LastDoTime", cursor.getString(cursor.getColumnIndex("LastDoTime")));
				list.add(map);
		
			}
			return list;

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;

		}
		finally
		{
			// The finally block runs after the return value is chosen and closes the cursor and
			// database before the caller gets the list.
			try {
				cursor.close();
			} catch (Exception e) {
			}
			db.close();
		}
	}
	
	
	/**
	 * 
	 * 获取攻略内容在主列表显示
	 * 
	 */
	public ArrayList<HashMap<String,Object>> getStrategyData(Context context,String StrategyObjId)
	{

		// Same return rules as getStrategyObjData: an empty list when nothing matches, null on
		// exception.
		ArrayList<HashMap<String,Object>> list=new ArrayList<HashMap<String,Object>>();
		Cursor cursor=null;
		SQLiteDatabase db=null;
		// StrategyObjId links each strategy to the Id of a directory row; rows come back ascending
		// by Day, then by Time.
		String select_sql="select * from scenicspots_strategy where StrategyObjId=? order by Day asc,Time asc";
		try
		{
			db=new SDBHelper().openDatabase(context);
		
			cursor=db.rawQuery(select_sql,new String[]{StrategyObjId});
			
			while(cursor.moveToNext())
			{
				HashMap<String,Object>map=new HashMap<String, Object>();
			
				map.put("Id",cursor.getString(cursor.getColumnIndex("Id")));
				map.put("Title", cursor.getString(cursor.getColumnIndex("Title")));
				// Prefixed on read as in getStrategyObjData.
				map.put("TitlePic",NetConfig.getOuterUrlCon()+cursor.getString(cursor.getColumnIndex("TitlePic")));
				map.put("ScenicspotsId", cursor.getString(cursor.getColumnIndex("ScenicspotsId")));
				map.put("Content",cursor.getString(cursor.getColumnIndex("Content")));
				map.put("Time", cursor.getString(cursor.getColumnIndex("Time")));
				map.put("StrategyObjId", cursor.getString(cursor.getColumnIndex("StrategyObjId")));
				map.put("AddTime", cursor.getString(cursor.getColumnIndex("AddTime")));
				map.put("Day", cursor.getString(cursor.getColumnIndex("Day")));
				map.put("LastDoTime", cursor.getString(cursor.getColumnIndex("LastDoTime")));
				
				list.add(map);
		
			}
			Log.i("list", list+"");
			return list;

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;

		}
		finally
		{
			try {
				cursor.close();
			} catch (Exception e) {
			}
			db.close();
		}
	}

}
