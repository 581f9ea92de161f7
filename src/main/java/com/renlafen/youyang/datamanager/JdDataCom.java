/*
 * Requests the attraction's dynamic feed of news, activities and videos from one list endpoint
 * under NetConfig.getOuterUrlCon(). The three methods are identical except for the label they put
 * in each item's "typeName". Each posts only "lastTime" and turns the "list" array of the reply
 * into string-valued maps. Each returns null when the reply is missing, unsuccessful, or one of
 * three caught exceptions occurs.
 */
package com.renlafen.youyang.datamanager;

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

/**
 * 景点资讯的com层
 * 
 */
public class JdDataCom {

	/**
	 * One HttpCom, created in the constructor and shared by all three requests.
	 */
	private HttpCom http;
	/**
	 * Overwritten at the start of each request with that request's label, then copied into every
	 * item it builds.
	 */
	private String typeName = "";
	/**
	 * All three URL fields hold the same path, so the three requests differ only in the label
	 * added locally.
	 */
	private String dtnews_url = "web/doc/list.ashx";
	private String dtactivity_url = "web/doc/list.ashx";
	private String dtvideo_url = "web/doc/list.ashx";

	public JdDataCom() {
		http = new HttpCom();
	}

	/* 动态-动态新闻 */
	public ArrayList<HashMap<String, Object>> getDtNewsListData(
			String ltnews_time) throws JSONException, HttpException {
		// The relative path is appended directly to NetConfig.getOuterUrlCon().
		String url = NetConfig.getOuterUrlCon() + dtnews_url;
		JSONObject json = new JSONObject();
		Response res = null;
		ArrayList<HashMap<String, Object>> list = null;
		json.put("lastTime", ltnews_time);
		// Unlike LtDataCom, the label is not put in the request body; it only tags the returned
		// items.
		typeName = "dynamic_news";
		try {
			res = http.post(url, json);
			JSONObject obj = res.asJSONObject();
			// getBoolean throws JSONException, which goes to the caller, when "success" is
			// missing.
			if (obj != null && obj.getBoolean("success")) {
				list = new ArrayList<HashMap<String, Object>>();
				JSONArray jsonArray = obj.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					// The cast throws ClassCastException if an element is not a JSON object, and
					// that exception is not caught here.
					JSONObject jo = (JSONObject) jsonArray.get(i);
					HashMap<String, Object> item = new HashMap<String, Object>();
					// jo.get throws JSONException for a missing key, so one incomplete item fails
					// the whole call.
					item.put("Id", jo.get("Id").toString());
					item.put("typeName", typeName);
					item.put("Title", jo.get("Title").toString());
					// Every item gets this same fixed image URL; no TitlePic is read from the
					// reply.
					item.put("TitlePic",
							"http://203.0.113.9/lvyoujpg/jing_qu_pic_1.jpg");
					item.put("SmallContent", jo.get("SmallContent").toString());
					item.put("IsBigPic", jo.get("IsBigPic").toString());
					item.put("URL", jo.get("URL").toString());
					item.put("LastDoTime", jo.get("LastDoTime").toString());
					list.add(item);
				}
				// The list may be empty when "list" has no elements; null is returned only on
				// failure.
				return list;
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

	/* 动态-活动 */
	public ArrayList<HashMap<String, Object>> getDtActivityListData(
			String ltnews_time) throws JSONException, HttpException {
		String url = NetConfig.getOuterUrlCon() + dtactivity_url;
		JSONObject json = new JSONObject();
		Response res = null;
		ArrayList<HashMap<String, Object>> list = null;
		json.put("lastTime", ltnews_time);
		// Same request as getDtNewsListData; only the item label differs.
		typeName = "dynamic_activities";
		try {
			res = http.post(url, json);
			JSONObject obj = res.asJSONObject();
			if (obj != null && obj.getBoolean("success")) {
				list = new ArrayList<HashMap<String, Object>>();
				JSONArray jsonArray = obj.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = (JSONObject) jsonArray.get(i);
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("Id", jo.get("Id").toString());
					item.put("typeName", typeName);
					item.put("Title", jo.get("Title").toString());
					item.put("TitlePic",
							"http://203.0.113.9/lvyoujpg/jing_qu_pic_1.jpg");
					item.put("SmallContent", jo.get("SmallContent").toString());
					item.put("IsBigPic", jo.get("IsBigPic").toString());
					item.put("URL", jo.get("URL").toString());
					item.put("LastDoTime", jo.get("LastDoTime").toString());
					list.add(item);
				}
				return list;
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

	/* 动态-视频 */
	public ArrayList<HashMap<String, Object>> getDtVideoListData(
			String ltnews_time) throws JSONException, HttpException {
		String url = NetConfig.getOuterUrlCon() + dtvideo_url;
		JSONObject json = new JSONObject();
		Response res = null;
		ArrayList<HashMap<String, Object>> list = null;
		json.put("lastTime", ltnews_time);
		// Same request again, with the video label.
		typeName = "dynamic_video";
		try {
			res = http.post(url, json);
			JSONObject obj = res.asJSONObject();
			if (obj != null && obj.getBoolean("success")) {
				list = new ArrayList<HashMap<String, Object>>();
				JSONArray jsonArray = obj.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = (JSONObject) jsonArray.get(i);
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("Id", jo.get("Id").toString());
					item.put("typeName", typeName);
					item.put("Title", jo.get("Title").toString());
					item.put("TitlePic",
							"http://203.0.113.9/lvyoujpg/jing_qu_pic_1.jpg");
					item.put("SmallContent", jo.get("SmallContent").toString());
					item.put("IsBigPic", jo.get("IsBigPic").toString());
					item.put("URL", jo.get("URL").toString());
					item.put("LastDoTime", jo.get("LastDoTime").toString());
					list.add(item);
				}
				return list;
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
