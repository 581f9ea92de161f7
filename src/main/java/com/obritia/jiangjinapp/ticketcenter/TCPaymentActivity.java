/*
 * Shows a web payment page for a ticket order and links it back to native screens. onCreate reads
 * the order details from the launching Intent, appends them as query parameters to the payment
 * address, and loads that page in a WebView that has JavaScript enabled and a "tcPayment" bridge
 * to this activity. The page calls openOrderInfo through the bridge to move on to the order list.
 * onKeyDown decides when the back key walks the WebView history and when it leaves the activity.
 */
package com.obritia.jiangjinapp.ticketcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;
import com.obritia.jiangjinapp.member.OrderFragmentActivity;

public class TCPaymentActivity extends Activity{
	private WebView web;
	private String paymentURL = NetConfig.getNetURL() + "web/payment/default.aspx";
	private String call_back_url = NetConfig.getNetURL() + "web/payment/call_back_url.aspx";
	
	private String postNo;
	private int postgoodsId;
	private int postNum;
	private int postTicketId;
	private Double postPrice;
	private Double postTotald;
	private int account_ID;
	private String mobile;
	
	private int REQUEST_CODE = 1;
	private int postType  = 1;
	
	protected void onCreate(Bundle savedInstanceState) {
		Constant.paymentActivity = this; //纪录activity
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page3_ticketcenter_info);
		
		ComHeader title = (ComHeader) findViewById(R.id.titleBar);
		title.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		postNo=intent.getStringExtra("no");
		postType=intent.getIntExtra("postType",1);
		postgoodsId=intent.getIntExtra("goodsId",0);
		postNum=intent.getIntExtra("Num",0);
		postTicketId=intent.getIntExtra("TicketId",0);
		postPrice=intent.getDoubleExtra("Price",0);
		postTotald=intent.getDoubleExtra("Total",0);
		account_ID=intent.getIntExtra("account_ID",0);
		mobile= intent.getStringExtra("mobile");	

		web = (WebView) findViewById(R.id.web_view);
		web.getSettings().setJavaScriptEnabled(true);
		web.addJavascriptInterface(this, "tcPayment");
		// After this line paymentURL holds the full address including the query string, and
		// onKeyDown compares history entries against this exact string.
		paymentURL+="?oderType="+postType+"&No="+postNo+"&goodsId="+postgoodsId+"&Num="+postNum+"&TicketId="+postTicketId+"&Price="+postPrice+"&Total="+postTotald+"&account_ID="+account_ID+"&mobile="+mobile;
		web.loadUrl(paymentURL);			
		
		web.setWebViewClient(new WebViewClient() {
			// Loads each followed link inside this same WebView and returns true, so navigation
			// never leaves the activity.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the app's own pages get the bridge; an outside page loads without it.
				if (url.startsWith(NetConfig.getNetURL())) {
					view.addJavascriptInterface(TCPaymentActivity.this, "tcPayment");
				} else {
					view.removeJavascriptInterface("tcPayment");
				}
				view.loadUrl(url);
				return true;
			}
			
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any failed load is replaced by a page bundled in the app's assets.
				web.loadUrl("file:///android_asset/404.html");
			}
		});
	}
	
	@JavascriptInterface
	public void openOrderInfo() {
		if (postType == 1) {
			sendBroadcast(new Intent(Constant.ACTION));
			Constant.close();
		}
		Intent intent = new Intent();
		intent.putExtra("type",2);
		if (postType == 2) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //通过FLAG把之前的activity清除出
		}
		intent.setClass(TCPaymentActivity.this, OrderFragmentActivity.class);
		startActivity(intent);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			// On the payment callback page, back skips the WebView history and goes to the default
			// handling, which leaves the activity.
			if (web.getOriginalUrl().indexOf(call_back_url) > -1) {
				return super.onKeyDown(keyCode, event);
			}
			// The history is copied before goBack, so the entry at the current index minus one is
			// the page being returned to.
			WebBackForwardList history = web.copyBackForwardList();
			web.goBack();
			// With history [payment, A] at index 1, going back from A reaches the first payment
			// page, so the key also falls through and the activity closes.
			if (paymentURL.equals(history.getItemAtIndex(history.getCurrentIndex() - 1).getOriginalUrl())) {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
