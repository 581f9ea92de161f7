/*
 * Fetches the travel agency's introduction, news and recruitment content from the server. The
 * introduction comes from a content endpoint whose id and type are fixed in its query string, and
 * it returns the reply's "content" string. News and recruitment post "lastTime" and a "typeName"
 * to a shared list endpoint and turn the reply's "list" array into string-valued maps. Failures
 * give "" for the introduction and null for the two lists.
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
 * 旅行社资讯的com层
 * 
 */
public class LtDataCom {
	private HttpCom http;
	/**
	 * Overwritten by each list request before it is sent in the body and copied into every
	 * returned item.
	 */
	private String typeName = "";
	/**
	 * The query string is part of this path, so only "lastTime" goes in the POST body.
	 */
	private String ltintro_url = "web/doc/content.ashx?id=4&typeName=jianjie";
	private String ltnews_url = "web/doc/list.ashx";
	private String ltrecru_url = "web/doc/list.ashx";

	public LtDataCom() {
		http = new HttpCom();
	}

	/* 旅行社-简介 */
	public String getLtIntroData(String ltinto_time) throws JSONException,
			HttpException {
		String ltintro_urls = NetConfig.getOuterUrlCon() + ltintro_url;
		// Starts as "" so a failed or unsuccessful reply returns an empty string rather than null.
		String ltintro_con = "";
		JSONObject json = new JSONObject();
		json.put("lastTime", ltinto_time);

		Response res = null;
		try {
			res = http.post(ltintro_urls, json);
			JSONObject obj = res.asJSONObject();
			if (obj != null && obj.getBoolean("success")) {
				// getString throws JSONException, which goes to the caller, when "content" is
				// absent.
				ltintro_con = obj.getString("content");
			}
		} catch (HttpAuthException e) {
			e.printStackTrace();
		} catch (HttpServerException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return ltintro_con;
	}

	/* 旅行社-动态 */
	public ArrayList<HashMap<String, Object>> getLtNewsListData(
			String ltnews_time) throws JSONException, HttpException {
		String url = NetConfig.getOuterUrlCon() + ltnews_url;
		JSONObject json = new JSONObject();
		Response res = null;
		ArrayList<HashMap<String, Object>> list = null;
		json.put("lastTime", ltnews_time);
		typeName = "dongtai";
		// Here, unlike JdDataCom, the label is sent to the server, and the server uses it to pick
		// which documents the shared list path returns.
		json.put("typeName", typeName);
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
					// News items take TitlePic from the reply, whereas recruitment items get a
					// fixed image URL.
					item.put("TitlePic", jo.get("TitlePic").toString());
					// IsDelete is passed through as text; nothing in these methods filters on it.
					item.put("IsDelete", jo.get("IsDelete").toString());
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

	/* 旅行社-招聘 */
	public ArrayList<HashMap<String, Object>> getLtRecruListData(
			String ltrecru_time) throws JSONException, HttpException {
		String url = NetConfig.getOuterUrlCon() + ltrecru_url;
		JSONObject json = new JSONObject();
		Response res = null;
		ArrayList<HashMap<String, Object>> list = null;
		json.put("lastTime", ltrecru_time);
		typeName = "zhappin";
		// Same endpoint as the news request; only this label selects recruitment entries.
		json.put("typeName", typeName);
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
					item.put("IsDelete", jo.get("IsDelete").toString());
					// A fixed URL replaces any TitlePic the server may send for recruitment items.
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
