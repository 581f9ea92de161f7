/*
 * Fetches three kinds of list entries from the server and turns each reply into a list of
 * string-valued maps. Each public method posts a JSON body holding only lastTime to the NetConfig
 * base plus its path and reads the reply as a JSON object. When success is true, it copies every
 * element of the reply's list array into a map with the keys Id, typeName, Title, TitlePic,
 * SmallContent, IsBigPic, URL and LastDoTime, the same keys DtDataManager's insert methods read.
 * The typeName field is shared state that each call overwrites before building its items.
 */
package com.renlafen.youyangapp.dynamic.manage;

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

public class DtDataCom {
	private HttpCom http=new HttpCom();
	/**
	 * Set at the start of each fetch method and stamped into every item that call builds, so it
	 * holds the tag of the most recent call.
	 */
	private String typeName= "";
	/**
	 * All three paths hold the same value, so the three fetch methods post the same body to the
	 * same address and differ only in the typeName tag.
	 */
	private String dtnews_url = "web/doc/list.ashx";
	private String dtactivity_url = "web/doc/list.ashx";
	private String dtvideo_url = "web/doc/list.ashx";

	/**
	 * Returns null when asJSONObject gives null or success is false, an empty list when the list
	 * array is empty, and otherwise one map per array element in reply order; JSONException and
	 * HttpException reach the caller.
	 */
	public ArrayList<HashMap<String, Object>> getDtNewsListData(String ltnews_time) throws JSONException,HttpException{
		String url = NetConfig.getOuterUrlCon()+dtnews_url;
		JSONObject json = new JSONObject();
		JSONObject obj = null;
		ArrayList<HashMap<String,Object>> list = null;
		json.put("lastTime", ltnews_time);
		typeName= "dynamic_news";
		try {
			Response res = http.post(url, json);
			obj = res.asJSONObject();
			if (obj == null){
				return list;
			}
			// getBoolean throws JSONException when success is missing, and that exception leaves
			// the method because it is not caught here.
			if(obj.getBoolean("success")){
				list = new ArrayList<HashMap<String,Object>>();
				JSONArray jsonArray = obj.getJSONArray("list");
				JSONObject jo = null;
				HashMap<String,Object> item = null;
				for(int i=0;i<jsonArray.length();i++){
					// The cast throws ClassCastException if an element is not an object; each get
					// below throws JSONException for a missing key, and a JSON null becomes the
					// text "null".
					jo = (JSONObject)jsonArray.get(i);
					item = new HashMap<String,Object>();
					item.put("Id",jo.get("Id").toString());
					item.put("typeName",typeName);
					item.put("Title",jo.get("Title").toString());
					// TitlePic is not read from the reply; every item gets the same fixed image
					// address.
					item.put("TitlePic","http://203.0.113.9/lvyoujpg/jing_qu_pic_1.jpg");
					item.put("SmallContent",jo.get("SmallContent").toString());
					item.put("IsBigPic",jo.get("IsBigPic").toString());
					item.put("URL",jo.get("URL").toString());
					item.put("LastDoTime",jo.get("LastDoTime").toString());
					list.add(item);
				}
			}
		}catch (HttpAuthException e) {
			e.printStackTrace();
		}catch (HttpServerException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same steps as getDtNewsListData, but items are tagged dynamic_activities.
	 */
	public ArrayList<HashMap<String, Object>> getDtActivityListData(String ltnews_time) throws JSONException,HttpException{
		String url = NetConfig.getOuterUrlCon()+dtactivity_url;
		JSONObject json = new JSONObject();
		JSONObject obj = null;
		ArrayList<HashMap<String,Object>> list = null;
		json.put("lastTime", ltnews_time);
		typeName= "dynamic_activities";
		try {
			Response res = http.post(url, json);
			obj = res.asJSONObject();
			if (obj == null){
				return list;
			}
			if(obj.getBoolean("success")){
				list = new ArrayList<HashMap<String,Object>>();
				JSONArray jsonArray = obj.getJSONArray("list");
				JSONObject jo = null;
				HashMap<String,Object> item = null;
				for(int i=0;i<jsonArray.length();i++){
					jo = (JSONObject)jsonArray.get(i);
					item = new HashMap<String,Object>();
					item.put("Id",jo.get("Id").toString());
					item.put("typeName",typeName);
					item.put("Title",jo.get("Title").toString());
					item.put("TitlePic","http://203.0.113.9/lvyoujpg/jing_qu_pic_1.jpg");
					item.put("SmallContent",jo.get("SmallContent").toString());
					item.put("IsBigPic",jo.get("IsBigPic").toString());
					item.put("URL",jo.get("URL").toString());
					item.put("LastDoTime",jo.get("LastDoTime").toString());
					list.add(item);
				}
			}
		}catch (HttpAuthException e) {
			e.printStackTrace();
		}catch (HttpServerException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same steps again, with items tagged dynamic_video.
	 */
	public ArrayList<HashMap<String, Object>> getDtVideoListData(String ltnews_time) throws JSONException,HttpException{
		String url = NetConfig.getOuterUrlCon()+dtvideo_url;
		JSONObject json = new JSONObject();
		JSONObject obj = null;
		ArrayList<HashMap<String,Object>> list = null;
		json.put("lastTime", ltnews_time);
		typeName= "dynamic_video";
		try {
			Response res = http.post(url, json);
			obj = res.asJSONObject();
			if (obj == null){
				return list;
			}
			if(obj.getBoolean("success")){
				list = new ArrayList<HashMap<String,Object>>();
				JSONArray jsonArray = obj.getJSONArray("list");
				JSONObject jo = null;
				HashMap<String,Object> item = null;
				for(int i=0;i<jsonArray.length();i++){
					jo = (JSONObject)jsonArray.get(i);
					item = new HashMap<String,Object>();
					item.put("Id",jo.get("Id").toString());
					item.put("typeName",typeName);
					item.put("Title",jo.get("Title").toString());
					item.put("TitlePic","http://203.0.113.9/lvyoujpg/jing_qu_pic_1.jpg");
					item.put("SmallContent",jo.get("SmallContent").toString());
					item.put("IsBigPic",jo.get("IsBigPic").toString());
					item.put("URL",jo.get("URL").toString());
					item.put("LastDoTime",jo.get("LastDoTime").toString());
					list.add(item);
				}
			}
		}catch (HttpAuthException e) {
			e.printStackTrace();
		}catch (HttpServerException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return list;
	}



}
