/*
 * Fetches list data from the server over HTTP and reshapes each JSON record into a HashMap for
 * callers. Each public method builds a JSON body holding a last-time value, plus a typeName for
 * most doc lists. It posts that body through one shared HttpCom to a NetConfig base URL joined
 * with a relative path. When the reply's "success" flag is true, it copies chosen fields of each
 * element of the reply's "list" array into a new map. The typed list methods write the shared
 * typeName field before posting and copy it into every item. A null reply, a false flag or a
 * caught auth, server or parse exception yields null, while a JSONException, including one from a
 * missing key, reaches the caller.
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

public class DtDataCom {
	/**
	 * One client reused by every request made through this instance.
	 */
	private HttpCom http = new HttpCom();
	/**
	 * Starts empty and is overwritten by each typed list method just before its request, then
	 * copied into that method's items. getJDJSData and getCHWL never touch it, so it holds the
	 * type of the last typed call.
	 */
	private String typeName = "";
	// 新闻
	private String dtnews_url = "web/doc/list.ashx";
	// 活动
	private String dtactivity_url = "web/doc/list.ashx";
	// 视频
	private String dtvideo_url = "web/doc/list.ashx";
	private String Goods_url = "web/doc/goods.ashx";
	
	/**
	 * Joined to NetConfig.getNetURL() rather than getOuterUrlCon(), unlike the other paths, and
	 * used only by getCHWL.
	 */
	private String requestURL = "web/goods/list.ashx";
	// 景区新闻
	private String jingquNewUrl = "web/doc/list.ashx";
	// 景点接扫
	private String jingdianjiesaoUrl = "web/jingdianjiesao/jingdianjiesao.ashx";

	/**
	 * Posts lastTime to the jingdianjiesao path and stores each record's Id, Pic (under the key
	 * TitlePic), Content and LastDoTime as strings. Returns null when the reply is null, reports
	 * failure or hits a caught exception. An empty list array gives an empty list.
	 */
	public ArrayList<HashMap<String, Object>> getJDJSData(String ltnews_time)
			throws JSONException, HttpException {
		String url =NetConfig.getOuterUrlCon() + jingdianjiesaoUrl;
		JSONObject json = new JSONObject();
		ArrayList<HashMap<String, Object>> list = null;
		json.put("lastTime", ltnews_time);
		try {
			Response res = http.post(url, json);
			JSONObject obj = res.asJSONObject();
			// getBoolean throws JSONException when "success" is absent, so that case propagates
			// instead of returning null.
			if (obj != null && obj.getBoolean("success")) {
				list = new ArrayList<HashMap<String, Object>>();
				JSONArray jsonArray = obj.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = (JSONObject) jsonArray.get(i);
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("Id", jo.get("Id").toString());
					item.put("TitlePic", jo.get("Pic").toString());
					item.put("Content", jo.get("Content").toString());
					// The title is turned into a ScenicspotsId of "1" to "5" by exact match
					// against five names, so 阿蓬江 gives "3". Any other title leaves the key absent,
					// so readers must allow a missing ScenicspotsId. The title itself is not
					// stored in the item.
					if (jo.get("Title").toString().equals("桃花源"))
						item.put("ScenicspotsId", "1");
					else if (jo.get("Title").toString().equals("龚滩古镇"))
						item.put("ScenicspotsId", "2");
					else if (jo.get("Title").toString().equals("阿蓬江"))
						item.put("ScenicspotsId", "3");
					else if (jo.get("Title").toString().equals("龙潭古镇"))
						item.put("ScenicspotsId", "4");
					else if (jo.get("Title").toString().equals("梦幻桃园"))
						item.put("ScenicspotsId", "5");
					item.put("LastDoTime", jo.get("LastDoTime").toString());
					list.add(item);
				}
				// The return sits inside the try, so a caught exception skips it and falls through
				// to the null return below.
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

	/**
	 * Same request shape as getDtNewsListData but with typeName scenicspots_news, and the scenic
	 * spot id is read from each record instead of being fixed.
	 */
	public ArrayList<HashMap<String, Object>> getJingQuNewsListData(
			String ltnews_time) throws JSONException, HttpException{
		String url = NetConfig.getOuterUrlCon() + jingquNewUrl;
		JSONObject json = new JSONObject();
		ArrayList<HashMap<String, Object>> list = null;
		json.put("lastTime", ltnews_time);
		typeName = "scenicspots_news";
		json.put("typeName", typeName);

		try {
			Response res = http.post(url, json);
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
					// Stored under lowercase "scenicspotsId", unlike the "ScenicspotsId" key used
					// by the other methods. An empty value becomes "0", so "" and "0" both give
					// "0", while "7" stays "7".
					if (jo.get("scenicspotsId").toString().isEmpty()
							|| jo.get("scenicspotsId").toString().equals("0"))
						item.put("scenicspotsId", "0");
					else
						item.put("scenicspotsId", jo.get("scenicspotsId")
								.toString());
					item.put("TitlePic", jo.get("TitlePic").toString());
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

	/**
	 * Requests the dynamic_news type from the shared doc list path. Each item gets a fixed
	 * ScenicspotsId of "0" because the record's own id is not read.
	 */
	public ArrayList<HashMap<String, Object>> getDtNewsListData(
			String ltnews_time) throws JSONException, HttpException {
		String url = NetConfig.getOuterUrlCon() + dtnews_url;
		JSONObject json = new JSONObject();
		ArrayList<HashMap<String, Object>> list = null;
		json.put("lastTime", ltnews_time);
		// Set before building the body so the same value goes both to the server and into every
		// item below.
		typeName = "dynamic_news";
		json.put("typeName", typeName);

		try {
			Response res = http.post(url, json);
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
					item.put("TitlePic", jo.get("TitlePic").toString());
					item.put("SmallContent", jo.get("SmallContent").toString());
					item.put("ScenicspotsId", "0");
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
	
	/**
	 * This sends the same "dynamic_news" type as getDtNewsListData, to the goods path. Its items
	 * have no "ScenicspotsId".
	 */
	public ArrayList<HashMap<String, Object>> getGoodsListData(String ltnews_time)
			throws JSONException, HttpException {
		String url = NetConfig.getOuterUrlCon() + Goods_url;
		JSONObject json = new JSONObject();
		ArrayList<HashMap<String, Object>> list = null;
		json.put("lastTime", ltnews_time);
		typeName = "dynamic_news";
		json.put("typeName", typeName);

		try {
			Response res = http.post(url, json);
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
					item.put("TitlePic", jo.get("TitlePic").toString());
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

	/**
	 * Matches getDtVideoListData except for typeName dynamic_activities. News, activity, video and
	 * scenic news all post to the same path, so typeName alone selects the list the server
	 * returns.
	 */
	public ArrayList<HashMap<String, Object>> getDtActivityListData(
			String ltnews_time) throws JSONException, HttpException {
		String url = NetConfig.getOuterUrlCon() + dtactivity_url;
		JSONObject json = new JSONObject();
		ArrayList<HashMap<String, Object>> list = null;
		json.put("lastTime", ltnews_time);
		typeName = "dynamic_activities";
		json.put("typeName", typeName);

		try {
			Response res = http.post(url, json);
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
					item.put("TitlePic", jo.get("TitlePic").toString());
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

	/**
	 * Requests dynamic_video items and maps the same keys as getDtActivityListData, all as
	 * strings.
	 */
	public ArrayList<HashMap<String, Object>> getDtVideoListData(
			String ltnews_time) throws JSONException, HttpException {
		String url = NetConfig.getOuterUrlCon() + dtvideo_url;
		JSONObject json = new JSONObject();
		ArrayList<HashMap<String, Object>> list = null;
		json.put("lastTime", ltnews_time);
		typeName = "dynamic_video";
		json.put("typeName", typeName);

		try {
			Response res = http.post(url, json);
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
					item.put("TitlePic", jo.get("TitlePic").toString());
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
	
	/**
	 * 出行玩乐
	 * @param accoutId sent to the server as "LastTime"
	 * @throws JSONException
	 */
	public ArrayList<HashMap<String, Object>> getCHWL(String accoutId) throws JSONException, HttpException{
		String url = NetConfig.getNetURL() + requestURL;
		JSONObject json = new JSONObject();
		json.put("LastTime", accoutId);
		ArrayList<HashMap<String, Object>> list = null;
		try {
			Response res = http.post(url, json);
			JSONObject obj = res.asJSONObject();
			// A null reply or a false "success" skips the mapping and leaves list null.
			if(obj!=null){
				if (obj.getBoolean("success")){
					JSONArray arr = obj.getJSONArray("list");
					if(arr!=null){
						list = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < arr.length(); i++) {
							HashMap<String, Object> item = new HashMap<String, Object>();
							
							// Unlike the other methods, values keep their JSON types here: Id,
							// TypeId and ScenicspotsId are ints, LastDoTime is a long and the rest
							// are strings. getInt and getString throw JSONException when a key is
							// absent or cannot be converted.
							item.put("Id", arr.getJSONObject(i).getInt("Id"));
							item.put("Title", arr.getJSONObject(i).getString("Title"));
							item.put("TypeId", arr.getJSONObject(i).getInt("TypeId"));
							item.put("ScenicspotsId", arr.getJSONObject(i).getInt("ScenicspotsId"));
							item.put("scenicAreaName", arr.getJSONObject(i).getString("scenicAreaName"));
							item.put("TitlePic", arr.getJSONObject(i).getString("TitlePic"));
							item.put("Pic", "" + arr.getJSONObject(i).getString("Pic"));
							item.put("SmallContent", arr.getJSONObject(i).getString("SmallContent"));
							item.put("Content", arr.getJSONObject(i).getString("Content"));
							item.put("Telephone", arr.getJSONObject(i).getString("Telephone"));
							item.put("Address", arr.getJSONObject(i).getString("Address"));
							item.put("mapArea", arr.getJSONObject(i).getString("mapArea"));
							item.put("IsDelete", arr.getJSONObject(i).getString("IsDelete"));
							item.put("IsEnable", arr.getJSONObject(i).getString("IsEnable"));
							item.put("LastDoTime", arr.getJSONObject(i).getLong("LastDoTime"));
							
							// at most the first two tickets are kept
							ArrayList<HashMap<String, Object>> listTicketList = new ArrayList<HashMap<String, Object>>();
							// TicketList must be present in every record or a JSONException ends
							// the whole call. Each kept ticket maps Id, GoodId and TypeId as ints
							// and Price as a string, so a record with five tickets yields a
							// two-entry list and one with none yields an empty list.
							JSONArray arrTicketList = arr.getJSONObject(i).getJSONArray("TicketList");
							for(int j = 0; j< arrTicketList.length() && j<2; j++){
								HashMap<String, Object> itemTicketList = new HashMap<String, Object>();
								itemTicketList.put("Id",arrTicketList.getJSONObject(j).getInt("Id"));
								itemTicketList.put("GoodId",arrTicketList.getJSONObject(j).getInt("GoodId"));
								itemTicketList.put("TypeId",arrTicketList.getJSONObject(j).getInt("TypeId"));
								itemTicketList.put("Price",arrTicketList.getJSONObject(j).getString("Price"));
								listTicketList.add(itemTicketList);
							}
							
							// The tickets are nested as an ArrayList value, so callers cast it
							// back from Object.
							item.put("TicketList", listTicketList);
							list.add(item);
						}
						return list;
					}
				}
			}
		} catch (HttpAuthException e) {
			e.printStackTrace();
		} catch (HttpServerException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached with null after a null or failed reply or a caught exception.
		return list;
	}
	
	
}
