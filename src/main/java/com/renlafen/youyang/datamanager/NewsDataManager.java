/*
 * Builds a fixed in-memory list of seven scenic-spot entries for a first news screen, with no
 * database or network access. Every entry has title and img keys. Only the first entry uses a
 * content key; the other six use info, talkNum and raiseNum instead.
 */
package com.renlafen.youyang.datamanager;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsDataManager {
	public ArrayList<HashMap<String, Object>> getNewsFirstData() {
		ArrayList<HashMap<String, Object>> newsdata = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> news = null;
		news = new HashMap<String, Object>();
		// The text values are fixed Chinese strings, so callers that read info, talkNum or
		// raiseNum get null for this first entry.
		news.put("title", "乌江百里画廊");
		news.put("content", "乌江百里画廊是重庆市市级风景名胜区");
		news.put("img", "http://203.0.113.9/lvyoujpg/jing_qu_pic_1.jpg");
		newsdata.add(news);

		news = new HashMap<String, Object>();
		// Entries two through seven differ only by their numbered title and info suffix, counts
		// rising by one each (332 to 337 and 992 to 997), and image index.
		news.put("title", "龚滩古镇景区");
		news.put("info", "重庆市第一历史文化名镇、国家4A级旅游景区");
		news.put("talkNum", "332");
		news.put("raiseNum", "992");
		news.put("img", "http://203.0.113.9/lvyoujpg/jing_qu_pic_2.jpg");
		newsdata.add(news);

		news = new HashMap<String, Object>();
		news.put("title", "龙潭古镇景区");
		news.put("info", "重庆市第一历史文化名镇顶顶顶");
		news.put("talkNum", "333");
		news.put("raiseNum", "993");
		news.put("img", "http://203.0.113.9/lvyoujpg/jing_qu_pic_3.jpg");
		newsdata.add(news);

		news = new HashMap<String, Object>();
		news.put("title", "龙潭古镇景区1");
		news.put("info", "重庆市第一历史文化名镇顶顶顶1");
		news.put("talkNum", "334");
		news.put("raiseNum", "994");
		news.put("img", "http://203.0.113.9/lvyoujpg/jing_qu_pic_4.jpg");
		newsdata.add(news);

		news = new HashMap<String, Object>();
		news.put("title", "龙潭古镇景区2");
		news.put("info", "重庆市第一历史文化名镇顶顶顶2");
		news.put("talkNum", "335");
		news.put("raiseNum", "995");
		news.put("img", "http://203.0.113.9/lvyoujpg/jing_qu_pic_5.jpg");
		newsdata.add(news);

		news = new HashMap<String, Object>();
		news.put("title", "龙潭古镇景区3");
		news.put("info", "重庆市第一历史文化名镇顶顶顶3");
		news.put("talkNum", "336");
		news.put("raiseNum", "996");
		news.put("img", "http://203.0.113.9/lvyoujpg/jing_qu_pic_6.jpg");
		newsdata.add(news);

		news = new HashMap<String, Object>();
		news.put("title", "龙潭古镇景区4");
		news.put("info", "重庆市第一历史文化名镇顶顶顶4");
		news.put("talkNum", "337");
		news.put("raiseNum", "997");
		news.put("img", "http://203.0.113.9/lvyoujpg/jing_qu_pic_7.jpg");
		newsdata.add(news);
		// A new list is built on every call, so a caller may change it without affecting later
		// calls.
		return newsdata;

	}
}
