package com.obritia.jiangjinapp.member;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.main.R;

/**
 * 智能会员中的-订单页面
 */
public class OrderActivity2 extends Activity {

	private WebView web;
	private LinearLayout f1, f2, f3, f4, oldi;
	private String url;
	private int self = 0;
	SharedPreferences preferences;
	private int account_Type, account_ID;
	private String requestURL = NetConfig.getNetURL() + "web/account/order.aspx";
	private int REQUEST_CODE = 1;
	private int selType;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page4_order2);

		selType = getIntent().getIntExtra("type", 0);

		f1 = (LinearLayout) findViewById(R.id.page5_user_order_item1);
		f2 = (LinearLayout) findViewById(R.id.page5_user_order_item2);
		f3 = (LinearLayout) findViewById(R.id.page5_user_order_item3);
		f4 = (LinearLayout) findViewById(R.id.page5_user_order_item4);
		f1.setTag("1");
		f2.setTag("2");
		f3.setTag("3");
		f4.setTag("4");
		f1.setOnClickListener(onClickListener);
		f2.setOnClickListener(onClickListener);
		f3.setOnClickListener(onClickListener);
		f4.setOnClickListener(onClickListener);
		oldi = f4;

		web = (WebView) findViewById(R.id.web_view);
		web.getSettings().setJavaScriptEnabled(true);

		preferences = getSharedPreferences("account", 0);
		account_Type = preferences.getInt("type", 0);
		account_ID = preferences.getInt("ID", 0);

		url = requestURL + "?ordertype=4" + "&accountID=" + account_ID + "&accounttype=" + account_Type;

		web.addJavascriptInterface(this, "order");
		web.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			};
		});
		
		switch(selType) {
		case 1: f1.performClick(); break;
		case 2: f2.performClick(); break;
		case 3: f3.performClick(); break;
		default: web.loadUrl(url); break;
		}
		System.out.println("selType=" + selType);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			LinearLayout li = (LinearLayout) v;
			if (oldi != li) {
				li.setBackgroundColor(Color.parseColor("#00a089"));
				if (li.getChildCount() > 0) {
					TextView t = (TextView) li.getChildAt(0);
					t.setBackgroundColor(Color.parseColor("#ffffff"));
					t.setTextColor(Color.parseColor("#00a089"));
				}

				oldi.setBackgroundColor(Color.parseColor("#ffffff"));
				if (oldi.getChildCount() > 0) {
					TextView tt = (TextView) oldi.getChildAt(0);
					tt.setBackgroundColor(Color.parseColor("#00a089"));
					tt.setTextColor(Color.parseColor("#ffffff"));
				}
				oldi = li;
				String type = li.getTag().toString();
				url = requestURL + "?ordertype=" + type + "&accountID=" + account_ID + "&accounttype=" + account_Type;
				web.loadUrl(url);
			}
		}
	};

	@JavascriptInterface
	public void uClickOnPayment2(String id) {
		Intent intent = new Intent();
		intent.putExtra("Id", Integer.parseInt(id));
		intent.setClass(this, PaymentActivity.class);
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE && data != null) {
			if (data.getExtras().getBoolean("state", true))
				web.loadUrl(url);
		}
	}

}
