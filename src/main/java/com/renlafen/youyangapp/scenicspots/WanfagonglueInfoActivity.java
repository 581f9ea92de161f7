/*
 * Shows the detail rows for one strategy item, read from local storage by
 * Goods_DataManager.getStrategyData using the intent's "type" extra. The list fragment puts the
 * tapped row's Id into that extra. The list is shown if any rows come back; otherwise the empty
 * placeholder is shown.
 */
package com.renlafen.youyangapp.scenicspots;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renlafen.youyang.datamanager.Goods_DataManager;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;

import java.util.ArrayList;
import java.util.HashMap;

public class WanfagonglueInfoActivity extends Activity{
	private ListView listView;
	private ArrayList<HashMap<String, Object>> data=new ArrayList<HashMap<String, Object>>();
	
	private Goods_DataManager manager; 
	private WanFaGongLueAdapter adapter;
	private String type;	
	private View linear_nothing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wanfagonglueinfo);
		ComHeader titleBar = (ComHeader) findViewById(R.id.titleBar_gonglue);
		titleBar.init(this, "玩法攻略");
		
		// This holds an item Id, not a category code. If the extra is missing, getStringExtra
		// returns null, and that null goes to the data manager unchanged.
		type=this.getIntent().getStringExtra("type");
		listView=(ListView) findViewById(R.id.listView_gonglueInfo);
		linear_nothing = findViewById(R.id.linear_nothing_info);
		manager=new Goods_DataManager();
		//data 数据解析集合
		data=manager.getStrategyData(this,type);
		// A null result and an empty result both show the placeholder. The adapter below is still
		// built from the same, possibly null, list.
		if(data!=null && data.size()!=0){      //有数据
			linear_nothing.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			linear_nothing.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

		adapter = new WanFaGongLueAdapter(this, data);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
	}
	
}
