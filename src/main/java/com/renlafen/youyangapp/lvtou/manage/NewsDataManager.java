/*
 * Builds a fixed in-memory list of seven sample scenic-spot entries with no database or network
 * access. Every entry is a map with title and img; the first also has content, while the rest
 * carry info plus talkNum and raiseNum. Its keys are lowercase, unlike the capitalized keys used
 * by the maps in the other list classes here.
 */
package com.renlafen.youyangapp.lvtou.manage;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsDataManager {
	/**
	 * A new list is built on each call, so changes a caller makes to it do not affect later calls.
	 */
	public ArrayList<HashMap<String, Object>> getNewsFirstData(){
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			
			//第一条数据
		 	HashMap<String, Object> map=new HashMap<String, Object>();
		 	// The first entry has content instead of info and has no counters, so readers must
		 	// allow for missing keys.
		 	map.put("title", "乌江百里画廊");
		 	map.put("content", "乌江百里画廊是重庆市市级风景名胜区");
		 	map.put("img", "http://203.0.113.10/lvyoujpg/jing_qu_pic_1.jpg");
		 	list.add(map);
		 	
		 	//第二条数据
		 	HashMap<String, Object> map1=new HashMap<String, Object>();
		 	map1.put("title", "龚滩古镇景区");
		 	map1.put("info", "重庆市第一历史文化名镇、国家4A级旅游景区");
		 	// The counters are stored as strings, and each later entry raises both by one, running
		 	// 332 to 337 and 992 to 997.
		 	map1.put("talkNum", "332");
		 	map1.put("raiseNum", "992");
		 	map1.put("img", "http://203.0.113.10/lvyoujpg/jing_qu_pic_2.jpg");
		 	list.add(map1);
		 	
		 	//第三条数据
		 	HashMap<String, Object> map2=new HashMap<String, Object>();
		 	map2.put("title", "龙潭古镇景区");
		 	map2.put("info", "重庆市第一历史文化名镇顶顶顶");
		 	map2.put("talkNum", "333");
		 	map2.put("raiseNum", "993");
		 	map2.put("img", "http://203.0.113.10/lvyoujpg/jing_qu_pic_3.jpg");
		 	list.add(map2);
			
		 	HashMap<String, Object> map3=new HashMap<String, Object>();
		 	map3.put("title", "龙潭古镇景区1");
		 	map3.put("info", "重庆市第一历史文化名镇顶顶顶1");
		 	map3.put("talkNum", "334");
		 	map3.put("raiseNum", "994");
		 	map3.put("img", "http://203.0.113.10/lvyoujpg/jing_qu_pic_4.jpg");
		 	list.add(map3);
		 	
		 	HashMap<String, Object> map4=new HashMap<String, Object>();
		 	map4.put("title", "龙潭古镇景区2");
		 	map4.put("info", "重庆市第一历史文化名镇顶顶顶2");
		 	map4.put("talkNum", "335");
		 	map4.put("raiseNum", "995");
		 	map4.put("img", "http://203.0.113.10/lvyoujpg/jing_qu_pic_5.jpg");
		 	list.add(map4);
		 	
		 	HashMap<String, Object> map5=new HashMap<String, Object>();
		 	map5.put("title", "龙潭古镇景区3");
		 	map5.put("info", "重庆市第一历史文化名镇顶顶顶3");
		 	map5.put("talkNum", "336");
		 	map5.put("raiseNum", "996");
		 	map5.put("img", "http://203.0.113.10/lvyoujpg/jing_qu_pic_6.jpg");
		 	list.add(map5);
		 	
		 	HashMap<String, Object> map6=new HashMap<String, Object>();
		 	map6.put("title", "龙潭古镇景区4");
		 	map6.put("info", "重庆市第一历史文化名镇顶顶顶4");
		 	map6.put("talkNum", "337");
		 	map6.put("raiseNum", "997");
		 	map6.put("img", "http://203.0.113.10/lvyoujpg/jing_qu_pic_7.jpg");
		 	list.add(map6);
		 	
		 	return list;
	}
	
}
