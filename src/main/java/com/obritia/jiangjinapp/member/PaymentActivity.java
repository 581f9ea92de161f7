/*
 * Loads the payment web page for one order id. On Back it returns result code 1 with state=true,
 * which makes OrderActivity2 reload its list.
 */
package com.obritia.jiangjinapp.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;

/**
 * 智能会员中的-支付页面
 */
public class PaymentActivity extends Activity {

	int orderId;

	/**显示 支付页面 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives order id 0, which still builds and loads a URL.
		orderId = getIntent().getIntExtra("Id", 0);
		setContentView(R.layout.activity_page4_order_payment);
		((ComHeader) findViewById(R.id.titleBar)).init(PaymentActivity.this, "订单支付");
		WebView web = (WebView) findViewById(R.id.web_view);
		web.getSettings().setJavaScriptEnabled(true);
		String url = NetConfig.getNetURL() + "web/goods/payment2.aspx" + "?orderId=" + orderId;
		web.loadUrl(url);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("state", true);
			// The result is set and finish is called before the key event goes on to super.
			this.setResult(1, intent);
			PaymentActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	};

}
