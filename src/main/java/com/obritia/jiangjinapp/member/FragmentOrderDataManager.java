/*
 * Reads orders joined with their detail rows from the local SQLite database through SDBHelper,
 * producing one map per joined row, and reports the newest LastDoTime. Each method opens and
 * closes its own database connection.
 */
package com.obritia.jiangjinapp.member;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlafen.youyangapp.util.SDBHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentOrderDataManager {
	/**
	 * 查询本地数据
	 * @param orderTyleId 0,1 :全部  2：待付款   3：购买中
	 * @return
	 */
	public ArrayList<HashMap<String,Object>> getOrederListData(int orderTyleId,int account_Id){
		
		Cursor c = null;
		SDBHelper sdbHelper = new SDBHelper();
		SQLiteDatabase db = sdbHelper.openDatabase();
		ArrayList<HashMap<String,Object>> mData = new ArrayList<HashMap<String,Object>>();
		try {
			// With the left join, an order without details appears once with empty detail columns,
			// and an order with several details appears once per detail. "where 1 = 1" lets each
			// filter start with " and ".
			String sql = "select * from `order` as o left join order_details as d on o.Id = d.OrderId where 1 = 1 ";
			if(orderTyleId == 2){//待付款
				sql += " and  o.OrderStatus = 1 ";
			}else if(orderTyleId == 3){//购买中
				sql += " and  o.OrderStatus <> 1";
			}
			// Example: type 2 with account 7 gives "... and o.OrderStatus = 1 and o.UserId = 7
			// order by LastDoTime desc", newest first.
			sql += " and o.UserId = "+account_Id+" order by  LastDoTime desc";
			c = db.rawQuery(sql, new String[]{});
			HashMap<String, Object> hashMap = null; 
			while (c.moveToNext()) {
				hashMap = new HashMap<String,Object>();
				hashMap.put("Id", c.getInt(c.getColumnIndex("Id")));
				hashMap.put("No", c.getString(c.getColumnIndex("No")));
				hashMap.put("CreateTime", c.getString(c.getColumnIndex("CreateTime")));
				hashMap.put("PaymentTime",c.getString(c.getColumnIndex("PaymentTime")));
				hashMap.put("GoodsId", c.getInt(c.getColumnIndex("GoodsId")));
				hashMap.put("Price", c.getString(c.getColumnIndex("Price")));
				hashMap.put("PayPrice", c.getString(c.getColumnIndex("PayPrice")));
				hashMap.put("Total", c.getString(c.getColumnIndex("Total")));
				hashMap.put("GoodsName", c.getString(c.getColumnIndex("GoodsName")));
				hashMap.put("GoodsPic", c.getString(c.getColumnIndex("GoodsPic")));
				hashMap.put("QRCodePic", c.getString(c.getColumnIndex("QRCodePic")));
				hashMap.put("NumberCode", c.getString(c.getColumnIndex("NumberCode")));
				hashMap.put("Number", c.getInt(c.getColumnIndex("Number")));
				hashMap.put("OrderStatus", c.getInt(c.getColumnIndex("OrderStatus")));
				
				mData.add(hashMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If rawQuery failed, c is still null and the empty catch absorbs the resulting
				// exception.
				c.close();
			} catch (Exception e2) {
			}
			db.close();
		}
		
		return mData;
	}
	
	/**
	 * 获取最大刷新时间
	 * @return
	 */
	public String getLastDoTime(){
		String lastDoTime = null;
		Cursor c = null;
		SQLiteDatabase db =null;
		try {
			SDBHelper sdbHelper = new SDBHelper();
			db = sdbHelper.openDatabase();
			// max always yields one row; its value is null when the table is empty, and the method
			// then returns null.
			String sql = "select max(LastDoTime) as LastDoTime from `order`";
			c = db.rawQuery(sql, new String[]{});
			while (c.moveToNext()) {
				lastDoTime = c.getString(c.getColumnIndex("LastDoTime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception e2) {
			}
			if(db!=null)
				db.close();
		}
		return lastDoTime;
	}
}
