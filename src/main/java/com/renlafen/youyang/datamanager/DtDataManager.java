/*
 * Keeps a local SQLite store of scenic-spot introductions, spot news, park news, activities,
 * videos and goods (with ticket prices), passing rows in and out as lists of string-keyed maps.
 * Each table has three kinds of method: one returns the largest stored LastDoTime, one takes a
 * batch of incoming maps and deletes every listed Id before inserting the new rows, and the
 * getters read rows back into maps. Every method opens its own connection through SDBHelper into
 * the shared database field and closes it before it returns. Every batch writer except the
 * introduction writer skips rows whose IsDelete is "1". The goods writer also checks IsEnable and
 * rewrites the goods_tiket_relation rows. Read errors are printed and most getters return null,
 * while write errors propagate to the caller.
 */
package com.renlafen.youyang.datamanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.util.SDBHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 短途数据
 */
public class DtDataManager {

	/**
	 * Holds the handle for the call in progress: each method assigns a newly opened database here
	 * on entry and closes it on exit, so between calls it holds a closed database or null.
	 */
	SQLiteDatabase database = null;

	// 景点介绍
	public ArrayList<HashMap<String, Object>> getJDJSData(Context context, String typeid) {
		// Builds one map per scenicspots_introduction row whose ScenicspotsId equals typeid; no
		// matching rows give an empty list, while a failure gives null.
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
		Cursor c = null;
		String sql = "select * from scenicspots_introduction where  ScenicspotsId=?";
		try {
			database = new SDBHelper().openDatabase(context);
			// typeid goes through String.valueOf(Object), so a null typeid is bound as the text
			// "null" and matches only rows holding that text.
			c = database.rawQuery(sql, new String[] { String.valueOf(typeid) });
			while (c.moveToNext()) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				// Every column is read with getString, so values come back as text, or null for
				// SQL NULL, whatever type is stored, and the map keys repeat the column names.
				hashMap.put("Id", c.getString(c.getColumnIndex("Id")));
				hashMap.put("TitlePic", c.getString(c.getColumnIndex("TitlePic")));
				hashMap.put("Content", c.getString(c.getColumnIndex("Content")));
				hashMap.put("ScenicspotsId", c.getString(c.getColumnIndex("ScenicspotsId")));
				hashMap.put("LastDoTime", c.getString(c.getColumnIndex("LastDoTime")));
				arrayList.add(hashMap);
			}
			// The finally block still runs after this return, so the cursor and the database are
			// closed before the caller gets the list.
			return arrayList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If openDatabase or rawQuery threw, c is still null, and this empty catch absorbs
				// the resulting exception so the database close below still runs.
				c.close();
			} catch (Exception e2) {
			}
			database.close();
		}
		// Reached only after an exception was caught, so null here means the read failed, not that
		// nothing matched.
		return null;
	}

	// 获取景点介绍最大更新时间
	public String getJDJSMaxAddTime(Context context) {
		// Starts as null and stays null if the query fails or the table is empty, so callers get
		// null in both cases.
		String result = null;
		Cursor c = null;
		try {
			// copyDataBase runs before the database is opened. The news, activity and video
			// max-time getters do the same, but the park-news and goods max-time getters open
			// without it.
			new SDBHelper().copyDataBase(context);
			database = new SDBHelper().openDatabase(context);
			String sql = "select max(LastDoTime) as LastDoTime from scenicspots_introduction ";
			// An aggregate max() with no GROUP BY always yields exactly one row, so the loop runs
			// once. On an empty table that row holds NULL and result stays null.
			c = database.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				result = c.getString(c.getColumnIndex("LastDoTime"));
			}

			// A failure before the loop sets result lands on the trailing return, which also gives
			// null.
			return result;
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

	// 增加景点介绍信息
	public void addJDJSData(ArrayList<HashMap<String, Object>> list, Context context) {
		// The statements run one at a time with no transaction, so an exception part way through
		// leaves the earlier deletes and inserts applied and is thrown to the caller.
		database = new SDBHelper().openDatabase(context);
		StringBuffer sb = new StringBuffer();
		// All deletes run before any insert, so the batch behaves as a replace keyed on Id.
		// Example: for [{Id "5", Content "new"}], row 5 is removed here and written back with
		// Content "new" below.
		for (HashMap<String, Object> hashMap : list) {
			sb.setLength(0);

			// SQLite matches column names without regard to case, so id here refers to the Id
			// column.
			sb.append("delete  from scenicspots_introduction where id=?");
			// The raw map object is bound here, while the insert below binds String.valueOf of the
			// same value.
			database.execSQL(sb.toString(), new Object[] { hashMap.get("Id") });
		}

		for (HashMap<String, Object> hashMap : list) {
			sb.setLength(0);
			// This writer has no IsDelete check, so every listed introduction is written back
			// after its delete.
			sb.append("insert into scenicspots_introduction(Id,TitlePic,Content,LastDoTime,ScenicspotsId) values(?,?,?,?,?)");

			// String.valueOf turns a missing key or null value into the text "null", which is
			// stored as that text rather than as SQL NULL.
			database.execSQL(sb.toString(),
					new Object[] { String.valueOf(hashMap.get("Id")), String.valueOf(hashMap.get("TitlePic")),
							String.valueOf(hashMap.get("Content")), String.valueOf(hashMap.get("LastDoTime")),
							String.valueOf(hashMap.get("ScenicspotsId")) });
		}

		database.close();

	}

	// 取景点新闻信息
	public ArrayList<HashMap<String, Object>> getDtNewsData(Context context, String typeid) {
		// Collects the dtnews rows of one spot, limited to typeName 'scenicspots_news'; on failure
		// it returns null.
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
		Cursor c = null;
		// The ascending ORDER BY puts the oldest LastDoTime first in the returned list.
		String sql = "select * from dtnews where typeName='scenicspots_news' and ScenicspotsId=?"
				+ "  order by LastDoTime";
		try {
			database = new SDBHelper().openDatabase(context);
			c = database.rawQuery(sql, new String[] { String.valueOf(typeid) });
			while (c.moveToNext()) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("Id", c.getString(c.getColumnIndex("Id")));
				hashMap.put("Title", c.getString(c.getColumnIndex("Title")));
				// The column is read as TypeName but stored under the key typeName, which is the
				// key addDtNewsData binds when it deletes and inserts.
				hashMap.put("typeName", c.getString(c.getColumnIndex("TypeName")));
				hashMap.put("TitlePic", c.getString(c.getColumnIndex("TitlePic")));
				hashMap.put("SmallContent", c.getString(c.getColumnIndex("SmallContent")));
				hashMap.put("IsBigPic", c.getString(c.getColumnIndex("IsBigPic")));
				hashMap.put("URL", c.getString(c.getColumnIndex("URL")));
				hashMap.put("LastDoTime", c.getString(c.getColumnIndex("LastDoTime")));
				arrayList.add(hashMap);
			}
			// An empty list here means no matching news; null is kept for failures.
			return arrayList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e2) {
			}
			database.close();
		}
		return null;
	}

	// 获取最大更新时间
	public String getDtNewsMaxAddTime(Context context) {
		// Stays null when no scenicspots_news row exists or when the query fails.
		String result = null;
		Cursor c = null;
		try {
			new SDBHelper().copyDataBase(context);
			database = new SDBHelper().openDatabase(context);
			// The typeName filter keeps rows of other types in dtnews from affecting this maximum.
			String sql = "select max(LastDoTime) as LastDoTime from dtnews where typeName='scenicspots_news'";
			c = database.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				result = c.getString(c.getColumnIndex("LastDoTime"));
			}

			return result;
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

	// 添加景点新闻信息
	public void addDtNewsData(ArrayList<HashMap<String, Object>> list, Context context) {
		// Merges a batch into dtnews with the same two-pass pattern as the other writers, and with
		// no transaction, so a failure leaves earlier statements applied.
		database = new SDBHelper().openDatabase(context);
		StringBuffer sb = new StringBuffer();
		for (HashMap<String, Object> hashMap : list) {
			sb.setLength(0);
			// The delete is keyed on both id and typeName, so a row with the same id under another
			// typeName is left in place.
			sb.append("delete  from dtnews where id=? and typeName=?;");

			database.execSQL(sb.toString(),
					new Object[] { hashMap.get("Id"), String.valueOf(hashMap.get("typeName")) });
		}

		for (HashMap<String, Object> hashMap : list) {
			sb.setLength(0);
			// Example: {Id "12", IsDelete "1"} is removed by the first loop and skipped here, so
			// row 12 disappears locally; with IsDelete "0" it is written back with the new values.
			// A map with no IsDelete throws NullPointerException at toString after all deletes
			// have already run.
			if (hashMap.get("IsDelete").toString().equals("1")) {// 1-表示删除//
				continue;
			}
			// The nine placeholders bind in the order of the nine values listed below, so any
			// change to the column list must change both.
			sb.append("insert into dtnews(Id,typeName,Title,TitlePic,SmallContent,IsBigPic,URL,LastDoTime,ScenicspotsId) values(?,?,?,?,?,?,?,?,?)");

			database.execSQL(sb.toString(),
					new Object[] { String.valueOf(hashMap.get("Id")), String.valueOf(hashMap.get("typeName")),
							String.valueOf(hashMap.get("Title")), String.valueOf(hashMap.get("TitlePic")),
							String.valueOf(hashMap.get("SmallContent")), String.valueOf(hashMap.get("IsBigPic")),
							String.valueOf(hashMap.get("URL")), String.valueOf(hashMap.get("LastDoTime")),
							String.valueOf(hashMap.get("scenicspotsId")) });
		}

		database.close();

	}

	// 获取园区新闻
	public ArrayList<HashMap<String, Object>> getYuanNewsData(Context context) {
		// Reads every yuannews row with no filter or ORDER BY, so the list keeps whatever order
		// SQLite returns.
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
		Cursor c = null;
		String sql = "select * from yuannews";
		try {
			database = new SDBHelper().openDatabase(context);
			c = database.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("Id", c.getString(c.getColumnIndex("Id")));
				hashMap.put("Title", c.getString(c.getColumnIndex("Title")));
				hashMap.put("typeName", c.getString(c.getColumnIndex("TypeName")));
				// The stored picture path is prefixed with NetConfig.getNetURL(); a NULL column
				// gives the prefix followed by the text "null" through string concatenation.
				hashMap.put("TitlePic", NetConfig.getNetURL() + c.getString(c.getColumnIndex("TitlePic")));
				hashMap.put("SmallContent", c.getString(c.getColumnIndex("SmallContent")));
				hashMap.put("IsBigPic", c.getString(c.getColumnIndex("IsBigPic")));
				hashMap.put("URL", c.getString(c.getColumnIndex("URL")));
				hashMap.put("LastDoTime", c.getString(c.getColumnIndex("LastDoTime")));
				arrayList.add(hashMap);
			}
			// No rows give an empty list; null at the end means a failure.
			return arrayList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e2) {
			}
			database.close();
		}
		return null;
	}

	// 获取园区最大更新时间
	public String getYuanNewsMaxAddTime(Context context) {
		// Stays null for an empty yuannews table or a failed query.
		String result = null;
		Cursor c = null;
		try {
			// Unlike most max-time getters, this one opens the database without calling
			// copyDataBase first.
			database = new SDBHelper().openDatabase(context);
			String sql = "select max(LastDoTime) as LastDoTime from yuannews";
			c = database.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				result = c.getString(c.getColumnIndex("LastDoTime"));
			}

			return result;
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

	// 添加园区新闻
	public void addYuanNewsData(ArrayList<HashMap<String, Object>> list, Context context) {
		// Uses the same delete-then-insert pattern as addDtNewsData, keyed on id and typeName,
		// with no transaction.
		database = new SDBHelper().openDatabase(context);
		StringBuffer sb = new StringBuffer();
		for (HashMap<String, Object> hashMap : list) {
			sb.setLength(0);
			sb.append("delete  from yuannews where id=? and typeName=?;");

			database.execSQL(sb.toString(),
					new Object[] { hashMap.get("Id"), String.valueOf(hashMap.get("typeName")) });
		}

		for (HashMap<String, Object> hashMap : list) {

			// Rows flagged "1" were already deleted by the first loop, so skipping them here
			// removes them from yuannews. The buffer is reset only after this check, which is
			// enough because each insert rebuilds it from empty.
			if (hashMap.get("IsDelete").toString().equals("1")) {// 1-表示删除//
				continue;
			}
			sb.setLength(0);
			sb.append("insert into yuannews(Id,typeName,Title,TitlePic,SmallContent,IsBigPic,URL,LastDoTime) values(?,?,?,?,?,?,?,?)");

			// Values are passed through String.valueOf, so absent keys are stored as the text
			// "null".
			database.execSQL(sb.toString(),
					new Object[] { String.valueOf(hashMap.get("Id")), String.valueOf(hashMap.get("typeName")),
							String.valueOf(hashMap.get("Title")), String.valueOf(hashMap.get("TitlePic")),
							String.valueOf(hashMap.get("SmallContent")), String.valueOf(hashMap.get("IsBigPic")),
							String.valueOf(hashMap.get("URL")), String.valueOf(hashMap.get("LastDoTime")) });

		}
		database.close();
	}

	// 取出活动数据
	public ArrayList<HashMap<String, Object>> getDtActivityData(Context context, int pageNum) {
		// Returns every dtactivity row, newest Id first, with each TitlePic prefixed by the
		// network base URL.
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
		Cursor c = null;
		String sql = "select * from dtactivity order by Id desc";
		try {
			database = new SDBHelper().openDatabase(context);
			c = database.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("Id", c.getString(c.getColumnIndex("Id")));
				hashMap.put("Title", c.getString(c.getColumnIndex("Title")));
				hashMap.put("typeName", c.getString(c.getColumnIndex("TypeName")));
				// Example: a stored TitlePic of "a.jpg" becomes getNetURL() followed by "a.jpg".
				hashMap.put("TitlePic", NetConfig.getNetURL() + c.getString(c.getColumnIndex("TitlePic")));
				hashMap.put("SmallContent", c.getString(c.getColumnIndex("SmallContent")));
				hashMap.put("IsBigPic", c.getString(c.getColumnIndex("IsBigPic")));
				hashMap.put("URL", c.getString(c.getColumnIndex("URL")));
				hashMap.put("LastDoTime", c.getString(c.getColumnIndex("LastDoTime")));
				arrayList.add(hashMap);
			}
			return arrayList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e2) {
			}
			database.close();
		}
		// Unlike the other getters, the fallback returns arrayList, so a failure part way through
		// gives the rows collected so far, possibly none, rather than null.
		return arrayList;
	}

	// 获取活动最大更新时间
	public String getDtActivityMaxAddTime(Context context) {
		// Stays null when dtactivity is empty or the query fails.
		String result = null;
		Cursor c = null;
		try {
			// copyDataBase is called before every open in this getter, as in the introduction,
			// news and video max-time getters.
			new SDBHelper().copyDataBase(context);
			database = new SDBHelper().openDatabase(context);
			String sql = "select max(LastDoTime) as LastDoTime from dtactivity";
			c = database.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				result = c.getString(c.getColumnIndex("LastDoTime"));
			}

			return result;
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

	// 添加活动信息
	public void addDtActivityData(ArrayList<HashMap<String, Object>> list, Context context) {
		// Same two-pass merge as the other writers: every listed id and typeName pair is deleted,
		// then each row not flagged deleted is inserted.
		database = new SDBHelper().openDatabase(context);
		StringBuffer sb = new StringBuffer();
		for (HashMap<String, Object> hashMap : list) {
			sb.setLength(0);
			sb.append("delete  from dtactivity where id=? and typeName=?;");

			database.execSQL(sb.toString(),
					new Object[] { hashMap.get("Id"), String.valueOf(hashMap.get("typeName")) });
		}

		for (HashMap<String, Object> hashMap : list) {
			sb.setLength(0);
			// A missing IsDelete throws NullPointerException here, after the whole first loop has
			// deleted its rows.
			if (hashMap.get("IsDelete").toString().equals("1")) {// 1-表示删除//
				continue;
			}
			sb.append("insert into dtactivity(Id,typeName,Title,TitlePic,SmallContent,IsBigPic,URL,LastDoTime) values(?,?,?,?,?,?,?,?)");

			database.execSQL(sb.toString(),
					new Object[] { String.valueOf(hashMap.get("Id")), String.valueOf(hashMap.get("typeName")),
							String.valueOf(hashMap.get("Title")), String.valueOf(hashMap.get("TitlePic")),
							String.valueOf(hashMap.get("SmallContent")), String.valueOf(hashMap.get("IsBigPic")),
							String.valueOf(hashMap.get("URL")), String.valueOf(hashMap.get("LastDoTime")) });
		}

		database.close();

	}

	// 取视频信息
	public ArrayList<HashMap<String, Object>> getDtVideoData(Context context) {
		// Reads all dtvideo rows, highest Id first, with TitlePic prefixed by
		// NetConfig.getNetURL().
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
		Cursor c = null;
		String sql = "select * from dtvideo order by Id desc";
		try {
			database = new SDBHelper().openDatabase(context);
			c = database.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("Id", c.getString(c.getColumnIndex("Id")));
				hashMap.put("Title", c.getString(c.getColumnIndex("Title")));
				hashMap.put("typeName", c.getString(c.getColumnIndex("TypeName")));
				hashMap.put("TitlePic", NetConfig.getNetURL() + c.getString(c.getColumnIndex("TitlePic")));
				hashMap.put("SmallContent", c.getString(c.getColumnIndex("SmallContent")));
				hashMap.put("IsBigPic", c.getString(c.getColumnIndex("IsBigPic")));
				hashMap.put("URL", c.getString(c.getColumnIndex("URL")));
				hashMap.put("LastDoTime", c.getString(c.getColumnIndex("LastDoTime")));
				arrayList.add(hashMap);
			}
			return arrayList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e2) {
			}
			database.close();
		}
		// null is returned only after a caught exception; no rows give an empty list.
		return null;
	}

	// 获取视频最大更新时间
	public String getDtVideoMaxAddTime(Context context) {
		// Stays null for an empty table or a failed query.
		String result = null;
		Cursor c = null;
		try {
			new SDBHelper().copyDataBase(context);
			database = new SDBHelper().openDatabase(context);
			String sql = "select max(LastDoTime) as LastDoTime from dtvideo";
			c = database.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				result = c.getString(c.getColumnIndex("LastDoTime"));
			}

			return result;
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

	// 增加视频信息
	public void addDtVideoData(ArrayList<HashMap<String, Object>> list, Context context) {
		// Without a transaction, each delete and insert commits on its own, so a failure mid-batch
		// leaves a partial merge.
		database = new SDBHelper().openDatabase(context);
		StringBuffer sb = new StringBuffer();
		for (HashMap<String, Object> hashMap : list) {
			sb.setLength(0);

			sb.append("delete  from dtvideo where id=? and typeName=?;");

			database.execSQL(sb.toString(),
					new Object[] { hashMap.get("Id"), String.valueOf(hashMap.get("typeName")) });
		}

		for (HashMap<String, Object> hashMap : list) {
			sb.setLength(0);
			// Example: {Id "3", typeName "v", IsDelete "1"} deletes row 3 of type "v" and inserts
			// nothing in its place.
			if (hashMap.get("IsDelete").toString().equals("1")) {// 1-表示删除//
				continue;
			}

			sb.append("insert into dtvideo(Id,typeName,Title,TitlePic,SmallContent,IsBigPic,URL,LastDoTime) values(?,?,?,?,?,?,?,?)");

			database.execSQL(sb.toString(),
					new Object[] { String.valueOf(hashMap.get("Id")), String.valueOf(hashMap.get("typeName")),
							String.valueOf(hashMap.get("Title")), String.valueOf(hashMap.get("TitlePic")),
							String.valueOf(hashMap.get("SmallContent")), String.valueOf(hashMap.get("IsBigPic")),
							String.valueOf(hashMap.get("URL")), String.valueOf(hashMap.get("LastDoTime")) });
		}

		database.close();

	}

	// 按类型取商品
	public ArrayList<HashMap<String, Object>> getGoodsData(String typeid) {
		// Returns the goods rows whose TypeId equals typeid; each map carries an itemTicketList of
		// name and price maps from a second query per good.
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
		Cursor c = null;
		String sql = "select * from goods where TypeId=?";
		try {
			// This uses the no-argument openDatabase overload, so no Context is needed.
			database = new SDBHelper().openDatabase();
			c = database.rawQuery(sql, new String[] { String.valueOf(typeid) });
			while (c.moveToNext()) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				String id = c.getString(c.getColumnIndex("Id"));
				hashMap.put("Id", id);
				hashMap.put("TypeId", c.getString(c.getColumnIndex("TypeId")));
				hashMap.put("ScenicspotsId", c.getString(c.getColumnIndex("ScenicspotsId")));
				hashMap.put("scenicAreaName", c.getString(c.getColumnIndex("scenicAreaName")));
				hashMap.put("Title", c.getString(c.getColumnIndex("Title")));
				hashMap.put("TitlePic", c.getString(c.getColumnIndex("TitlePic")));
				hashMap.put("Pic", c.getString(c.getColumnIndex("Pic")));
				hashMap.put("SmallContent", c.getString(c.getColumnIndex("SmallContent")));
				hashMap.put("Content", c.getString(c.getColumnIndex("Content")));
				hashMap.put("Telephone", c.getString(c.getColumnIndex("Telephone")));
				hashMap.put("Address", c.getString(c.getColumnIndex("Address")));
				hashMap.put("mapArea", c.getString(c.getColumnIndex("mapArea")));
				hashMap.put("LastDoTime", c.getString(c.getColumnIndex("LastDoTime")));

				// The good's id is concatenated into the SQL text. A NULL id produces
				// "GoodId=null", which is never true in SQL, so that good gets an empty ticket
				// list.
				String sqlitem = " SELECT a.* ,b.Name from goods_tiket_relation a "
						+ "left join tiket_type b on a.TiketId = b.Id where a.GoodId=" + id;
				// The inner cursor uses the same connection while the outer cursor is still open
				// on the current row.
				Cursor c2 = database.rawQuery(sqlitem, new String[] {});
				ArrayList<HashMap<String, Object>> itemTicketList = new ArrayList<>();
				while (c2.moveToNext()) {
					HashMap<String, Object> hashMapitem = new HashMap<String, Object>();
					hashMapitem.put("Name", c2.getString(c2.getColumnIndex("Name")));
					hashMapitem.put("Price", c2.getString(c2.getColumnIndex("Price")));
					itemTicketList.add(hashMapitem);
				}
				// Closing each inner cursor before the next good is read keeps at most two cursors
				// open at once.
				try {
					c2.close();
				} catch (Exception e) {
				}
				// A good with no relation rows gets an empty list, never null, under this key.
				hashMap.put("itemTicketList", itemTicketList);
				arrayList.add(hashMap);
			}
			return arrayList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e2) {
			}
			// The null check covers an openDatabase failure, in which case database was never
			// assigned in this call.
			if (database != null) {
				database.close();
			}
		}
		return null;
	}

	// 获取商品最大更新时间
	public String getGoodsMaxAddTime(Context context) {
		// Stays null when goods is empty or the query fails.
		String result = null;
		Cursor c = null;
		try {
			// No copyDataBase call precedes this open, unlike most other max-time getters.
			database = new SDBHelper().openDatabase(context);
			String sql = "select max(LastDoTime) as LastDoTime from goods";
			c = database.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				result = c.getString(c.getColumnIndex("LastDoTime"));
			}

			return result;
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

	// 商品数据存入到数据库
	public void addGoodsData(ArrayList<HashMap<String, Object>> list, Context context) {
		database = new SDBHelper().openDatabase(context);
		// Everything up to setTransactionSuccessful commits as one unit, so readers see either the
		// whole batch or none of it.
		database.beginTransaction();
		try {
			StringBuffer sb = new StringBuffer();
			// Every listed Id is deleted first, including goods that the filter below will skip.
			for (HashMap<String, Object> hashMap : list) {
				sb.setLength(0);
				sb.append("delete from goods where id=?;");
				database.execSQL(sb.toString(), new Object[] { hashMap.get("Id") });
			}

			for (HashMap<String, Object> hashMap : list) {

				// 已删除或未启用的商品不写入
				if (hashMap.get("IsDelete").toString().equals("1") || !hashMap.get("IsEnable").toString().equals("1")) {
					// Example: {Id "9", IsDelete "0", IsEnable "0"} was deleted by the first loop
					// and is not reinserted, so disabling a good removes it locally. A missing
					// IsDelete or IsEnable throws NullPointerException, and the whole batch is
					// rolled back.
					continue;
				}

				sb.setLength(0);
				// Thirteen placeholders follow, one per listed column, matching the thirteen
				// values bound below; adding a column means changing all three together.
				sb.append(
						"insert into goods(Id,TypeId,ScenicspotsId,scenicAreaName,Title,TitlePic,Pic,SmallContent,Content,Telephone,Address,mapArea,LastDoTime) values(");
				sb.append("?,");
				sb.append("?,");
				sb.append("?,");
				sb.append("?,");
				sb.append("?,");
				sb.append("?,");
				sb.append("?,");
				sb.append("?,");
				sb.append("?,");
				sb.append("?,");
				sb.append("?,");
				sb.append("?,");
				sb.append("?)");
				// Raw map objects are bound here rather than String.valueOf results, so a null
				// value binds SQL NULL instead of the text "null" used by the other writers.
				database.execSQL(sb.toString(),
						new Object[] { hashMap.get("Id"), hashMap.get("TypeId"), hashMap.get("ScenicspotsId"),
								hashMap.get("scenicAreaName"), hashMap.get("Title"), hashMap.get("TitlePic"),
								hashMap.get("Pic"), hashMap.get("SmallContent"), hashMap.get("Content"),
								hashMap.get("Telephone"), hashMap.get("Address"), hashMap.get("mapArea"),
								hashMap.get("LastDoTime") });

				// The unchecked cast means a TicketList of another type throws ClassCastException,
				// which rolls back the batch.
				ArrayList<HashMap<String, Object>> listTicketList = (ArrayList<HashMap<String, Object>>) hashMap
						.get("TicketList");
				// Relation rows are replaced only when the incoming list is non-empty. An absent
				// or empty TicketList, or a good skipped above, leaves its existing
				// goods_tiket_relation rows unchanged.
				if (listTicketList != null && listTicketList.size() > 0) {
					sb.setLength(0);
					sb.append("delete from goods_tiket_relation where GoodId=?;");

					database.execSQL(sb.toString(), new Object[] { hashMap.get("Id") });

					for (int i = 0; i < listTicketList.size(); i++) {
						sb.setLength(0);
						HashMap<String, Object> item = (HashMap<String, Object>) listTicketList.get(i);

						sb.append("insert into goods_tiket_relation(Id,GoodId,TiketId,Price) values(");
						sb.append("?,");
						sb.append("?,");
						sb.append("?,");
						sb.append("?)");

						// TiketId is filled from each item's TypeId and GoodId from the item
						// itself rather than from the parent good's Id, so every item must carry
						// its own GoodId.
						database.execSQL(sb.toString(),
								new Object[] { item.get("Id"), item.get("GoodId"), item.get("TypeId"), item.get("Price") });
					}

				}
			}
			// Reached only when every statement succeeded; without this call endTransaction rolls
			// the batch back.
			database.setTransactionSuccessful();
		} finally {
			// A failing row rolls the batch back and still releases the database.
			database.endTransaction();
			database.close();
		}
	}
	
	  //查询景点下TypeId不为4的商品
		public ArrayList<HashMap<String, Object>> getCHWLData(String typeid) {
			// Returns one spot's goods, with typeid matched against ScenicspotsId and TypeId 4
			// excluded; each map also carries its ticket name and price list.
			ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
			Cursor c = null;
			// A row whose TypeId is NULL satisfies neither TypeId!=4 nor TypeId=4, so it appears
			// neither here nor in getYHMPData.
			String sql = "select * from goods where ScenicspotsId=?"	+ "  and TypeId!=4";	
			try {
				database = new SDBHelper().openDatabase();
				c = database.rawQuery(sql, new String[] { String.valueOf(typeid) });
				
				while (c.moveToNext()) {
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					String id = c.getString(c.getColumnIndex("Id"));
					hashMap.put("Id", id);
					hashMap.put("TypeId", c.getString(c.getColumnIndex("TypeId")));
					hashMap.put("ScenicspotsId", c.getString(c.getColumnIndex("ScenicspotsId")));
					hashMap.put("scenicAreaName", c.getString(c.getColumnIndex("scenicAreaName")));
					hashMap.put("Title", c.getString(c.getColumnIndex("Title")));
					hashMap.put("TitlePic", c.getString(c.getColumnIndex("TitlePic")));
					hashMap.put("Pic", c.getString(c.getColumnIndex("Pic")));
					hashMap.put("SmallContent", c.getString(c.getColumnIndex("SmallContent")));
					hashMap.put("Content", c.getString(c.getColumnIndex("Content")));
					hashMap.put("Telephone", c.getString(c.getColumnIndex("Telephone")));
					hashMap.put("Address", c.getString(c.getColumnIndex("Address")));
					hashMap.put("mapArea", c.getString(c.getColumnIndex("mapArea")));
					hashMap.put("LastDoTime", c.getString(c.getColumnIndex("LastDoTime")));

					// Ticket names are joined from goods_tiket on TiketId, and the left join
					// leaves Name null where no match exists.
					String sqlitem = " SELECT a.* ,b.Name from goods_tiket_relation a "
							+ "left join goods_tiket b on a.TiketId = b.Id where a.GoodId=" + id;
					// The inner query runs on the same connection while the outer cursor is still
					// positioned on the current good.
					Cursor c2 = database.rawQuery(sqlitem, new String[] {});
					ArrayList<HashMap<String, Object>> itemTicketList = new ArrayList<>();
					while (c2.moveToNext()) {
						HashMap<String, Object> hashMapitem = new HashMap<String, Object>();
						hashMapitem.put("Name", c2.getString(c2.getColumnIndex("Name")));
						hashMapitem.put("Price", c2.getString(c2.getColumnIndex("Price")));
						itemTicketList.add(hashMapitem);
					}
					// The per-good close keeps cursors from piling up while many goods are read.
					try {
						c2.close();
					} catch (Exception e) {
					}
					hashMap.put("itemTicketList", itemTicketList);
					arrayList.add(hashMap);
			}
			// A spot with no qualifying goods gives an empty list; null is reserved for failures.
			return arrayList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e2) {
			}
			// Skips closing when openDatabase threw before database was assigned.
			if (database != null) {
				database.close();
			}
		}
		return null;
	}
	
	//查询景点下TypeId为4的商品
	public ArrayList<HashMap<String, Object>> getYHMPData(String typeid) {
		// Complements getCHWLData by returning only the spot's goods whose TypeId is 4, with the
		// same map shape and ticket list.
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
		Cursor c = null;
		// typeid is bound to ScenicspotsId, while the TypeId value 4 is fixed in the SQL text.
		String sql = "select * from goods where ScenicspotsId=?"	+ "  and TypeId=4";		
		try {
			database = new SDBHelper().openDatabase();
			c = database.rawQuery(sql, new String[] { String.valueOf(typeid) });
			while (c.moveToNext()) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				String id = c.getString(c.getColumnIndex("Id"));
				hashMap.put("Id", id);
				hashMap.put("TypeId", c.getString(c.getColumnIndex("TypeId")));
				hashMap.put("ScenicspotsId", c.getString(c.getColumnIndex("ScenicspotsId")));
				hashMap.put("scenicAreaName", c.getString(c.getColumnIndex("scenicAreaName")));
				hashMap.put("Title", c.getString(c.getColumnIndex("Title")));
				hashMap.put("TitlePic", c.getString(c.getColumnIndex("TitlePic")));
				hashMap.put("Pic", c.getString(c.getColumnIndex("Pic")));
				hashMap.put("SmallContent", c.getString(c.getColumnIndex("SmallContent")));
				hashMap.put("Content", c.getString(c.getColumnIndex("Content")));
				hashMap.put("Telephone", c.getString(c.getColumnIndex("Telephone")));
				hashMap.put("Address", c.getString(c.getColumnIndex("Address")));
				hashMap.put("mapArea", c.getString(c.getColumnIndex("mapArea")));
				hashMap.put("LastDoTime", c.getString(c.getColumnIndex("LastDoTime")));

				// The good's id is spliced into the SQL; the join with tiket_type supplies Name,
				// which is null for relation rows without a matching type.
				String sqlitem = " SELECT a.* ,b.Name from goods_tiket_relation a "
						+ "left join tiket_type b on a.TiketId = b.Id where a.GoodId=" + id;
				Cursor c2 = database.rawQuery(sqlitem, new String[] {});
				ArrayList<HashMap<String, Object>> itemTicketList = new ArrayList<>();
				while (c2.moveToNext()) {
					HashMap<String, Object> hashMapitem = new HashMap<String, Object>();
					hashMapitem.put("Name", c2.getString(c2.getColumnIndex("Name")));
					hashMapitem.put("Price", c2.getString(c2.getColumnIndex("Price")));
					itemTicketList.add(hashMapitem);
				}
				try {
					c2.close();
				} catch (Exception e) {
				}
				// Goods with no relation rows get an empty ticket list under this key.
				hashMap.put("itemTicketList", itemTicketList);
				arrayList.add(hashMap);
			}
			// The finally block closes the outer cursor and the database before this list reaches
			// the caller.
			return arrayList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e2) {
			}
			if (database != null) {
				database.close();
			}
		}
		// Reached only after an exception was printed, so null signals a failed read.
		return null;
	}

}
