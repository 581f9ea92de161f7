/*
 * Fetches news, activity and video list items from the server and turns each reply into a list of
 * string maps. Each getter posts a JSON body holding lastTime and typeName to the
 * NetConfig.getOuterUrlCon() base plus a relative path, using the shared HttpCom. It reads the
 * reply's "list" array into maps keyed like the dtnews, dtactivity and dtvideo table columns, so
 * DtDataManager1 add methods can store the result directly. The typeName field is rewritten at the
 * start of each call and copied into every item that call returns. Auth, server and parse failures
 * are printed and give a null result, while a JSONException, such as one from a missing item
 * field, reaches the caller.
 */
package com.renlafen.youyang.xlistview;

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
 * @description 动态
 */
public class DtDataCom1 {

    /**
     * One HTTP helper per instance, used by all three getters.
     */
    private HttpCom http = new HttpCom();

    /**
     * Category of the latest request; each getter sets it before building the body, so the body
     * and the returned items always carry the same value.
     */
    private String typeName = "";

    //加载集团动态新闻列表   方法 Post
    private String dtnews_url = "web/doc/list.ashx";

    //加载集团动态活动列表   方法 Post
    private String dtactivity_url = "web/doc/list.ashx";

    //加载集团动态视频列表   方法 Post
    private String dtvideo_url = "web/doc/list.ashx";

    /**
     * @param ltnews_time    最近一条新闻的发布时间
     * @throws JSONException
     * @description 集团动态--获取集团动态新闻信息
     */
    public ArrayList<HashMap<String, Object>> getDtNewsListData(String ltnews_time) throws JSONException, HttpException {
        // All three getters post to the same relative path, so the typeName in the body is the
        // only thing that tells the server which category to return.
        String url = NetConfig.getOuterUrlCon() + dtnews_url;
        JSONObject json = new JSONObject();
        // Stays null unless the reply reports success; a successful reply with an empty array
        // gives an empty, non-null list.
        ArrayList<HashMap<String, Object>> list = null;
        // The caller's time is passed through unchanged; with org.json, putting a null value
        // leaves the lastTime key out of the body.
        json.put("lastTime", ltnews_time);
        typeName = "dynamic_news";
        json.put("typeName", typeName);

        try {
            Response res = http.post(url, json);
            JSONObject o = res.asJSONObject();

            // A reply without a usable success value makes getBoolean throw JSONException, which
            // leaves the method instead of giving null.
            if (o != null && o.getBoolean("success")) {
                list = new ArrayList<HashMap<String, Object>>();
                // When success is true the reply must also hold a "list" array, otherwise
                // JSONException is thrown.
                JSONArray jsonArray = o.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is cast to JSONObject, so a non-object element throws
                    // ClassCastException.
                    JSONObject jo = (JSONObject) jsonArray.get(i);
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    // Every value is stored through toString, so a JSON number 12 is stored as
                    // "12" and a JSON null as the text "null"; a missing key throws JSONException.
                    item.put("Id", jo.get("Id").toString());
                    // Taken from the request field, not from the reply.
                    item.put("typeName", typeName);
                    item.put("Title", jo.get("Title").toString());
                    // Kept so the DtDataManager1 add methods can leave out items whose IsDelete is
                    // "1".
                    item.put("IsDelete", jo.get("IsDelete").toString());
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
        // Null means failure or no success; otherwise one map per array element, in reply order.
        return list;
    }


    /**
     * @param ltnews_time    最近一条新闻的发布时间
     * @throws JSONException
     * @description 02集团动态--获取集团动态活动信息
     */
    public ArrayList<HashMap<String, Object>> getDtActivityListData(String ltnews_time) throws JSONException, HttpException {
        String url = NetConfig.getOuterUrlCon() + dtactivity_url;
        JSONObject json = new JSONObject();
        ArrayList<HashMap<String, Object>> list = null;
        json.put("lastTime", ltnews_time);
        // Same flow as the news getter; only the category sent and stamped on items differs.
        typeName = "dynamic_activities";
        json.put("typeName", typeName);

        try {
            Response res = http.post(url, json);
            JSONObject o = res.asJSONObject();
            if (o != null && o.getBoolean("success")) {
                list = new ArrayList<HashMap<String, Object>>();
                JSONArray jsonArray = o.getJSONArray("list");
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
            }
        } catch (HttpAuthException e) {
            e.printStackTrace();
        } catch (HttpServerException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null on failure or no success, as with the news getter.
        return list;
    }


    /**
     * @param ltnews_time    最近一条新闻的发布时间
     * @throws JSONException
     * @description 03集团动态--获取集团动态视频信息
     */
    public ArrayList<HashMap<String, Object>> getDtVideoListData(String ltnews_time) throws JSONException, HttpException {
        String url = NetConfig.getOuterUrlCon() + dtvideo_url;
        JSONObject json = new JSONObject();
        ArrayList<HashMap<String, Object>> list = null;
        json.put("lastTime", ltnews_time);
        // Same flow again, with the video category.
        typeName = "dynamic_video";
        json.put("typeName", typeName);

        try {
            Response res = http.post(url, json);
            JSONObject o = res.asJSONObject();
            if (o != null && o.getBoolean("success")) {
                list = new ArrayList<HashMap<String, Object>>();
                JSONArray jsonArray = o.getJSONArray("list");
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
            }
        } catch (HttpAuthException e) {
            e.printStackTrace();
        } catch (HttpServerException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null on failure or no success, as with the other getters.
        return list;
    }
}
