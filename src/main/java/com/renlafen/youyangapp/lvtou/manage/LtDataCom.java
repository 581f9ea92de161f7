/*
 * Fetches the group's intro text and its news and recruitment lists from the server by posting a
 * JSON body holding a lastTime value to paths appended to NetConfig.getOuterUrlCon(). Every
 * request goes through the one HttpCom built in the constructor, and the reply is read as a JSON
 * object and used only when its success flag is true. Auth, server and parse failures are printed
 * and swallowed, so callers get an empty string or a null list instead of an exception, while
 * JSONException and the declared HttpException can still reach them. The two list methods write
 * the shared typeName field before posting, so it holds whichever list was requested last.
 */
package com.renlafen.youyangapp.lvtou.manage;

import com.renlafen.youyangapp.base.http.HttpAuthException;
import com.renlafen.youyangapp.base.http.HttpCom;
import com.renlafen.youyangapp.base.http.HttpException;
import com.renlafen.youyangapp.base.http.HttpServerException;
import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.base.http.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 处理与网络连接的页面业务
 */
public class LtDataCom {
	/**
	 * Shared by all three fetch methods and created once in the constructor.
	 */
	private HttpCom http ;
	/**
	 * Set by each list method before its request and copied into every item it builds, so a
	 * downloaded item carries the category it was fetched for.
	 */
	private String typeName = "";
	/**
	 * Relative path whose query already fixes the document id and type; the base URL is prepended
	 * at call time.
	 */
	private String ltintro_url = "web/doc/content.ashx?id=4&typeName=jianjie";
	/**
	 * News and recruitment use the same list endpoint; only the typeName in the request body tells
	 * them apart.
	 */
	private String ltnews_url = "web/doc/list.ashx";
	private String ltrecru_url = "web/doc/list.ashx";
	public LtDataCom(){
		http = new HttpCom();
	}
	
	/** 获取绿投集团简介信息
	 * @param  ltinto_time ：上次更新时间
	 * @return String 简介内容，失败时为空字符串
	 */
	public String getLtIntroData (String ltinto_time) throws JSONException, HttpException{
		String ltintro_urls = NetConfig.getOuterUrlCon() + ltintro_url;
		String ltintro_con = "";
		JSONObject json = new JSONObject();
		// The caller's last update time is sent as lastTime, the only field of this request.
		json.put("lastTime", ltinto_time);
		try {
			Response res =  http.post(ltintro_urls,json);//HTTP协议发送数据质询
			JSONObject obj = res.asJSONObject();//返回应答数据
			// getBoolean throws JSONException if the reply has no success field, and that
			// exception is not caught here but passed to the caller.
			if (obj != null && obj.getBoolean("success") == true){
				ltintro_con = obj.getString("content");
			}
		} catch (HttpAuthException e) {
			e.printStackTrace();
		} catch (HttpServerException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Still the empty string when the reply was null, success was false or a caught exception
		// occurred.
		return ltintro_con;
	}
	
	/**
	 * 在线从网站获取绿投集团新闻信息
	 * @param ltnews_time  上次添加时间
	 * @return ArrayList<HashMap<String,Object>> 新闻列表，失败时为null
	 */
	public ArrayList<HashMap<String, Object>> getLtNewsListData(String ltnews_time) throws JSONException, HttpException{
		String url = NetConfig.getOuterUrlCon() + ltnews_url;
		JSONObject json = new JSONObject();	
		// Stays null unless a successful reply arrives, so callers can tell a failed request
		// (null) from a reply with an empty list (empty ArrayList).
		ArrayList<HashMap<String, Object>> list = null;
		json.put("lastTime", ltnews_time);
		// Written to the shared field, then both sent to the server and stamped on each item
		// below.
		typeName = "dongtai";
		json.put("typeName", typeName);
		try {
			Response res =  http.post(url,json);//HTTP协议发送数据质询
			JSONObject obj = res.asJSONObject();//返回应答数据
			if (obj != null && obj.getBoolean("success") == true){
				list = new ArrayList<HashMap<String, Object>>();
				JSONArray jsonArray = obj.getJSONArray("list");
				for (int i=0;i<jsonArray.length();i++){
					// Each array entry is cast to JSONObject, and get throws JSONException when
					// any listed key is missing, which aborts the whole list rather than skipping
					// one item.
					JSONObject jo = (JSONObject)jsonArray.get(i);
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("Id", jo.get("Id").toString());
					item.put("typeName", typeName);
					item.put("Title", jo.get("Title").toString());
					// Every news item gets the same fixed picture URL; the entry's own TitlePic is
					// not read here.
					item.put("TitlePic", "http://203.0.113.10/lvyoujpg/jing_qu_pic_1.jpg");
					item.put("SmallContent", jo.get("SmallContent").toString());
					item.put("IsBigPic", jo.get("IsBigPic").toString());
					item.put("URL", jo.get("URL").toString());
					item.put("LastDoTime", jo.get("LastDoTime").toString());
					list.add(item);
				}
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
	 * 在线从网站获取绿投集团人才招聘信息
	 * @param ltrecru_time  上次添加时间
	 * @return ArrayList<HashMap<String,Object>> 招聘列表，失败时为null
	 */
	public ArrayList<HashMap<String, Object>> getLtRecruListData(String ltrecru_time) throws JSONException, HttpException{
		String url = NetConfig.getOuterUrlCon() + ltrecru_url;
		JSONObject json = new JSONObject();	
		ArrayList<HashMap<String, Object>> list = null;
		json.put("lastTime", ltrecru_time);
		// Same flow as the news fetch, but with this type value and with the picture taken from
		// each entry.
		typeName = "zhappin";
		json.put("typeName", typeName);
		try {
			Response res =  http.post(url,json);//HTTP协议发送数据质询
			JSONObject obj = res.asJSONObject();//返回应答数据
			if (obj != null && obj.getBoolean("success") == true){
				list = new ArrayList<HashMap<String, Object>>();
				JSONArray jsonArray = obj.getJSONArray("list");
				for (int i=0;i<jsonArray.length();i++){
					JSONObject jo = (JSONObject)jsonArray.get(i);
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("Id", jo.get("Id").toString());
					item.put("typeName", typeName);
					item.put("Title", jo.get("Title").toString());
					item.put("TitlePic", jo.get("TitlePic").toString());
					item.put("SmallContent", jo.get("SmallContent").toString());
					item.put("IsBigPic", jo.get("IsBigPic").toString());
					item.put("URL", jo.get("URL").toString());
					item.put("LastDoTime", jo.get("LastDoTime").toString());
					list.add(item);
				}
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
}
