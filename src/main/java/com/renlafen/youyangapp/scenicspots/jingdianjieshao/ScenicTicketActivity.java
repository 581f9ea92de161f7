/*
 * Lists discount tickets. It loads rows from DtDataManager.getYHMPData for the para_type extra and
 * shows either an empty-state view or the list. The data manager is created in the constructor, so
 * it exists before onCreate runs.
 */
package com.renlafen.youyangapp.scenicspots.jingdianjieshao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renlafen.youyang.datamanager.DtDataManager;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;
import com.obritia.jiangjinapp.ticketcenter.FragmentTCAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ScenicTicketActivity extends Activity
{
	private DtDataManager orderDataManager;
	private ListView listView;
	private View linear_nothing;
	private FragmentTCAdapter adapter;
	private ArrayList<HashMap<String, Object>> iData;

	private String type;

	public ScenicTicketActivity()
	{
		super();
		orderDataManager = new DtDataManager();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenic_ticket);

		Intent intent = getIntent();
		type = intent.getStringExtra("para_type");

		ComHeader header = (ComHeader) findViewById(R.id.titleBar);
	
		header.init(this, "优惠门票");
		linear_nothing = findViewById(R.id.linear_nothing_info);
		listView = (ListView) findViewById(R.id.listView_scenic_ticket);

		iData = orderDataManager.getYHMPData(type);
		showList(iData);
	}

	/**
	 * Visibility follows mList, but the adapter is built from the iData field; onCreate passes
	 * that same field. On null or empty data the list is hidden, and an adapter is still set.
	 */
	private void showList(ArrayList<HashMap<String, Object>> mList)
	{
		if (mList == null || mList.size() == 0)
		{
			linear_nothing.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} 
		else
		{
			linear_nothing.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		// The constant 4 is passed to the adapter as its last argument.
		adapter = new FragmentTCAdapter(this, iData, Integer.parseInt("4"));
		listView.setAdapter(adapter);

	}
}
