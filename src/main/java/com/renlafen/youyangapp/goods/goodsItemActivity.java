/*
 * Shows a goods detail page in a WebView and exposes this activity to the page script as "goods",
 * so the page can start a purchase through clickOnPayment. That call stores the quantity and
 * prices, reads the saved account, and either rejects merchant accounts, sends users without a
 * saved ID to LoginActivity, or goes straight to toPayment. onActivityResult resumes the same flow
 * after a successful login, and toPayment reloads the WebView with a payment URL built from the
 * stored fields.
 */
package com.renlafen.youyangapp.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;
import com.obritia.jiangjinapp.member.LoginActivity;

public class goodsItemActivity extends Activity {
	private WebView web;	
	private int goodsId;
	private int account_Type,account_ID;
	private int Num;
	private double Price,Total;
	private SharedPreferences preferences;
	private String requestURL=NetConfig.getNetURL()+"web/goods/info.aspx";
	private String paymentURL=NetConfig.getNetURL()+"web/goods/paymentresult.aspx";
	private int REQUEST_CODE=1;
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_page3_ticketcenter_info);
		ComHeader mHeaderLayout = (ComHeader) findViewById(R.id.titleBar);
		mHeaderLayout.init(goodsItemActivity.this, "预定中心");
		
		// The value is 0 when the launching intent has no "id" extra, and it is used both for this
		// page and for the payment URL later.
		goodsId=this.getIntent().getIntExtra("id", 0);				
		web=(WebView) findViewById(R.id.web_view);
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl(requestURL+"?goodsId="+goodsId);
		// Makes this activity's @JavascriptInterface methods, here clickOnPayment, callable from
		// page script as window.goods.
		web.addJavascriptInterface(this, "goods");
	}
	
	/**
	 * Re-reads the preferences on every call, so a login that finished since the last read is
	 * picked up; missing keys read as 0, which the callers treat as not logged in (ID) and not a
	 * merchant (type).
	 */
	public void loadAccount() {
		preferences =getSharedPreferences("account", MODE_PRIVATE);
		account_Type=preferences.getInt("type", 0);
		account_ID=preferences.getInt("ID", 0);
	}
    
    @JavascriptInterface
    public void clickOnPayment(String goodsId,String Num,String Price,String Total){
    	// Parsing comes before any branch, so a non-numeric string from the page throws and no
    	// branch runs; the values are kept in fields so toPayment can still use them after the
    	// login round trip.
    	this.Num=Integer.parseInt(Num);
    	this.Price=Double.parseDouble(Price);
    	this.Total=Double.parseDouble(Total);
		loadAccount();
		// Both conditions are needed: type 1 with ID 0 falls through to the login branch instead
		// of this toast.
		if(account_Type==1&&account_ID!=0){//账号类型为商家
			Toast.makeText(this, "商家账户不能购买！", Toast.LENGTH_LONG).show();
		}else if(account_ID==0){//未登陆判断			
			// The result comes back to onActivityResult under REQUEST_CODE, which then finishes
			// the purchase.
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivityForResult(intent,REQUEST_CODE);//登陆成功后请求支付
			Toast.makeText(this, "请登陆后购买！", Toast.LENGTH_LONG).show();
		}else{//针对会员账户，登陆成功直接跳转支付页面
			toPayment();
		}    	
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){//回调函数，判断登陆状况并继续请求支付数据
    	// A return with no data intent is ignored, and so is one whose "loginState" extra is
    	// missing or false, so the purchase simply stops.
    	if(requestCode==REQUEST_CODE&&data!=null){//登陆返回信息
    		 Bundle mExtras = data.getExtras();
    		 boolean result =mExtras.getBoolean("loginState", false);
    		 if(result){
    			loadAccount();
    			// The not-logged-in check is not repeated here, so every account that is not a
    			// merchant goes on to payment.
    			if(account_Type==1&&account_ID!=0){//账号类型为商家
    				Toast.makeText(this, "商家账户不能购买！", Toast.LENGTH_LONG).show();
    			}else{
    				toPayment();					
    			}					
    		 }
    	}
    }
    
    public void toPayment(){//加载支付页面url
    	// For example, goodsId 5, Num 2, Price 9.5, Total 19.0 and account_ID 12 give
    	// "...paymentresult.aspx?goodsId=5&Num=2&Price=9.5&Total=19.0&account_ID=12", because
    	// doubles print with a ".0".
    	final String url = paymentURL+"?goodsId="+goodsId+"&Num="+Num+"&Price="+Price+"&Total="+Total
    							+"&account_ID="+account_ID;
    	// The page calls clickOnPayment on the bridge's thread; the WebView is driven from the UI thread.
    	runOnUiThread(new Runnable() {
    		public void run() {
    			web.loadUrl(url);
    		}
    	});
    }
	
}
