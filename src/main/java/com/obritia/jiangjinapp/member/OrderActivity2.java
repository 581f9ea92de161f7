/*
 * Shows the member's order list in a WebView, with four tab layouts that each reload the same
 * server page using a different ordertype. Account type and ID are read once from the "account"
 * SharedPreferences in onCreate and added to every URL. Page script can call uClickOnPayment2
 * through the "order" interface to open PaymentActivity. When that Activity returns a result, the
 * current url, kept in a field, is reloaded.
 */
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
	private LinearLayout item1, item2, item3, item4, selectedItem;
	private String url;
	private int self = 0;
	SharedPreferences preferences;
	private int account_Type, account_ID;
	/**
	 * Base order page; the ordertype, accountID and accounttype query is appended to it each time
	 * a tab is chosen.
	 */
	private String requestURL = NetConfig.getNetURL() + "web/account/order.aspx";
	private int REQUEST_CODE = 1;
	private int selType;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page4_order2);

		selType = getIntent().getIntExtra("type", 0);

		item1 = (LinearLayout) findViewById(R.id.page5_user_order_item1);
		item2 = (LinearLayout) findViewById(R.id.page5_user_order_item2);
		item3 = (LinearLayout) findViewById(R.id.page5_user_order_item3);
		item4 = (LinearLayout) findViewById(R.id.page5_user_order_item4);
		item1.setTag("1");
		item2.setTag("2");
		item3.setTag("3");
		item4.setTag("4");
		item1.setOnClickListener(onClickListener);
		item2.setOnClickListener(onClickListener);
		item3.setOnClickListener(onClickListener);
		item4.setOnClickListener(onClickListener);
		// Tab 4 starts highlighted to match the ordertype=4 URL loaded by the default branch
		// below, so a first click on tab 4 does nothing.
		selectedItem = item4;

		web = (WebView) findViewById(R.id.web_view);
		web.getSettings().setJavaScriptEnabled(true);

		preferences = getSharedPreferences("account", MODE_PRIVATE);
		account_Type = preferences.getInt("type", 0);
		account_ID = preferences.getInt("ID", 0);

		// Example: type 0 and ID 0 in preferences give
		// order.aspx?ordertype=4&accountID=0&accounttype=0.
		url = requestURL + "?ordertype=4" + "&accountID=" + account_ID + "&accounttype=" + account_Type;

		// Exposes this Activity's @JavascriptInterface methods to page script as window.order.
		web.addJavascriptInterface(this, "order");
		web.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			};
		});
		
		// Types 1 to 3 go through the click listener, so the highlight moves and their URL loads;
		// any other value keeps tab 4.
		switch(selType) {
		case 1: item1.performClick(); break;
		case 2: item2.performClick(); break;
		case 3: item3.performClick(); break;
		default: web.loadUrl(url); break;
		}
		System.out.println("selType=" + selType);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			LinearLayout li = (LinearLayout) v;
			// A click on the tab already selected is ignored and nothing reloads. The first child
			// of each layout must be a TextView, or the cast fails.
			if (selectedItem != li) {
				li.setBackgroundColor(Color.parseColor("#00a089"));
				if (li.getChildCount() > 0) {
					TextView t = (TextView) li.getChildAt(0);
					t.setBackgroundColor(Color.parseColor("#ffffff"));
					t.setTextColor(Color.parseColor("#00a089"));
				}

				selectedItem.setBackgroundColor(Color.parseColor("#ffffff"));
				if (selectedItem.getChildCount() > 0) {
					TextView tt = (TextView) selectedItem.getChildAt(0);
					tt.setBackgroundColor(Color.parseColor("#00a089"));
					tt.setTextColor(Color.parseColor("#ffffff"));
				}
				selectedItem = li;
				// The tag set in onCreate ("1" to "4") becomes the ordertype parameter.
				String type = li.getTag().toString();
				url = requestURL + "?ordertype=" + type + "&accountID=" + account_ID + "&accounttype=" + account_Type;
				web.loadUrl(url);
			}
		}
	};

	/**
	 * Called from page script with the order id as a string; a non-numeric id throws
	 * NumberFormatException. The id goes into the "Id" extra that PaymentActivity reads.
	 */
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

		// A missing "state" counts as true, so only an explicit false skips reloading the current
		// tab.
		if (requestCode == REQUEST_CODE && data != null) {
			if (data.getExtras().getBoolean("state", true))
				web.loadUrl(url);
		}
	}

}
