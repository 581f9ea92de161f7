/*
 * Shows one goods item as a server web page in a WebView and exposes this activity to the page's
 * script under the name "goods". The page calls back to dial a number, open map navigation, start
 * a purchase or go to payment. The last two need an account ID from the "account" prefs, where 0
 * means none; otherwise they open LoginActivity for a result. After login, onActivityResult
 * reloads the account and, for the payment request, continues to TCPaymentActivity with the fields
 * the page sent. Back, from the button or the key, steps through web history first and then
 * finishes with RESULT_FIRST_USER.
 */
package com.obritia.jiangjinapp.ticketcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.map.MapNavigationActivity;
import com.renlafen.youyangapp.util.ComHeader;
import com.obritia.jiangjinapp.member.LoginActivity;

public class TCItemActivity extends Activity {

	private WebView   web;
	/**
	 * Both pages sit under the server base URL; the item id and buy parameters are appended as
	 * query strings.
	 */
	private String requestURL = NetConfig.getNetURL() + "web/goods/info.aspx";
	private String buyURL = NetConfig.getNetURL() + "web/goods/buys.aspx";
	private int goodsId;
	
	private int account_ID;
	private SharedPreferences preferences;
	
	private String postgoodsId;
	private String postNum;
	private String postPrice;
	private String postTotal;
	private String postTicketId;
	private String  mobile;
	
	private int tcTyleId;
	/**
	 * Request code 1 marks a login started from payment; 0 marks one started from buying.
	 */
	private int REQUEST_CODE=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.activity_page3_ticketcenter_info);
		ComHeader titlebar = (ComHeader) findViewById(R.id.titleBar);
		// The id defaults to 0 and the type to 1 when the extras are missing.
		goodsId = getIntent().getIntExtra("id", 0);
		tcTyleId= getIntent().getIntExtra("tcTyleId", 1);
		// The title follows the type id sent by the list adapter; ids outside 1 to 6 leave the
		// title unset.
		switch (tcTyleId) {
			case 1:
				titlebar.init("吃");
				break;
			case 2:
				titlebar.init("住");
				break;
			case 3:
				titlebar.init("行");
				break;
			case 4:
				titlebar.init("游（门票）");
				break;
			case 5:
				titlebar.init("购");
				break;
			case 6:
				titlebar.init("娱");
				break;
		}
		Button backBtn = (Button)findViewById(R.id.Back);
		LinearLayout backLayout = (LinearLayout)findViewById(R.id.back_layout);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(onClick);
		backLayout.setOnClickListener(onClick);
		
		 web = (WebView)findViewById(R.id.web_view);
		 web.getSettings().setJavaScriptEnabled(true);
		 web.loadUrl(requestURL+"?goodsId="+goodsId);
		 web.addJavascriptInterface(this,"goods");
		 web.setWebViewClient(new WebViewClient(){  
			 
	            /**     
	             * 防止加载网页时调起系统浏览器     
	             * Links load in this view; only the app's own pages get the bridge.
	             */     
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	            	if (url.startsWith(NetConfig.getNetURL())) {
	            		view.addJavascriptInterface(TCItemActivity.this, "goods");
	            	} else {
	            		view.removeJavascriptInterface("goods");
	            	}
	            	view.loadUrl(url);
	            	// Returning true means the app handles this URL, since it already loaded it
	            	// above.
	            	return true;
	            } 
	            @Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
	            	// Any load error replaces the page with the bundled 404 asset.
	            	web.loadUrl("file:///android_asset/404.html");
				}
	        }); 
		 
		 loadAccount();
	}

	
	public void loadAccount() {
		// An ID of 0 means no logged-in account; the buy and payment checks rely on this.
		preferences = getSharedPreferences("account", Context.MODE_PRIVATE);
		account_ID = preferences.getInt("ID", 0);
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The back button steps through web history first; only with none left does it finish
			// with RESULT_FIRST_USER.
			if (web.canGoBack())
				web.goBack();
			else {
				Intent intent = new Intent();
				setResult(Activity.RESULT_FIRST_USER, intent);
				finish();
			}
		}
	};
	
	 @Override    
	    public boolean onKeyDown(int keyCode, KeyEvent event) {    
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {   
	            web.goBack();   //goBack()表示返回WebView的上一页面   
	            return true;   
	        }
	        else if(keyCode == KeyEvent.KEYCODE_BACK){
	        	// Back with no history finishes like the back button does, and the event still
	        	// goes on to super.
	        	Intent intent = new Intent();
				setResult(Activity.RESULT_FIRST_USER, intent);
				finish();
	        }
	        return super.onKeyDown(keyCode, event);  
	    }
	 
	 @JavascriptInterface
	 public void callPhone(String phone) {
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	 
		@JavascriptInterface
		public void gotomapArea(String name, String mapArea) {
			Intent intent = new Intent();
			intent.putExtra("name", name);
			intent.putExtra("area", mapArea);
			intent.setClass(this, MapNavigationActivity.class);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void clickOnbuy(String selTicketId,String goodsId, String selNum){
			// Login here uses request code 0; on success the account is only reloaded, so the page
			// must call this again to buy.
			if (account_ID == 0) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, 0);
				Toast.makeText(this, "请登陆后购买！", Toast.LENGTH_LONG).show();
			} else {
				// For example, ticket 3, goods 12, quantity 2 and account 7 give
				// "?selTicketId=3&goodsId=12&selNum=2&account_ID=7", with the arguments appended
				// as received.
				final String url = buyURL+"?selTicketId="+selTicketId+"&goodsId="+goodsId+"&selNum="+selNum+"&account_ID="+account_ID;
				// The page calls this on the bridge's thread; the WebView is driven from the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						web.loadUrl(url);
					}
				});
			}
		}
		
		@JavascriptInterface
		public void clickOnPayment(String goodsId,String Num,String 	Price,String 	Total,String TicketId,String 	mobile){
			// The fields are stored before the login check so toPayment can use them now or after
			// login returns.
			postgoodsId=goodsId;
			postNum=Num;
			postPrice=Price;
			postTotal=Total;
			postTicketId=TicketId;
			this.mobile=mobile;
			if (account_ID == 0) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
				Toast.makeText(this, "请登陆后购买！", Toast.LENGTH_LONG).show();
			} else {
				toPayment();
			}
			
		}
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// A login counts only when data carries loginState true; buying (0) only refreshes the
			// account, while payment goes on to toPayment.
			if (requestCode == 0) {
				if (data != null && data.getExtras().getBoolean("loginState", false)) {
					loadAccount();
				}
			}
			else if (requestCode == REQUEST_CODE) {
				if (data != null && data.getExtras().getBoolean("loginState", false)) {
					loadAccount();
					toPayment();
				}
			}
		}
		
		public void toPayment()  {
			// Stored in Constant so Constant.close() can finish this activity later.
			Constant.itemActivity = TCItemActivity.this;
			Intent intent = new Intent();
			// The page's strings must parse or this throws NumberFormatException; goodsId, Num and
			// TicketId are sent as ints, Price and Total as doubles, for example "99.5".
			intent.putExtra("goodsId", Integer.parseInt(postgoodsId));
			intent.putExtra("Num",Integer.parseInt(postNum));
			intent.putExtra("Price",Double.parseDouble(postPrice));
			intent.putExtra("Total",Double.parseDouble(postTotal));
			intent.putExtra("TicketId", Integer.parseInt(postTicketId));
			intent.putExtra("account_ID",  account_ID);
			intent.putExtra("mobile",  mobile);
			intent.setClass(this, TCPaymentActivity.class);
			startActivity(intent);
		}
}
