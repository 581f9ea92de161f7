/*
 * Shows one news item in a WebView. It reads the title, id and typename extras, puts the title in
 * the header, loads the item's page from the server and closes when the header image is tapped.
 * Load errors send the WebView to a bundled 404 page.
 */
package com.renlafen.youyangapp.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlafen.youyangapp.base.http.NetConfig;

public class DongtaiInfoActivity extends Activity {
	private ViewPager advPager = null;
	TextView title;
	WebView web;
	private ImageView[] imageViews = null;
	View err, nothing, loading;
	private int[] imgs = new int[] { R.drawable.test_b1, R.drawable.test_b2,
			R.drawable.test_b3, R.drawable.test_b5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page3_dongtai_info);

		// Missing extras come back as null: the title then shows empty, and the URL carries the
		// text null.
		String name = getIntent().getStringExtra("title");
		String id = getIntent().getStringExtra("id");
		String typename = getIntent().getStringExtra("typename");
		err = findViewById(R.id.err);
		nothing = findViewById(R.id.nothing);
		loading = findViewById(R.id.loading);
		title = (TextView) findViewById(R.id.title);
		title.setText(name);
		web = (WebView) findViewById(R.id.news_web);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int decisity = dm.densityDpi;

		WebSettings.ZoomDensity zd = WebSettings.ZoomDensity.MEDIUM;
		// Low-density screens get CLOSE, medium gets MEDIUM and high gets FAR. Any other density,
		// such as xhdpi, keeps the MEDIUM default set above.
		switch (decisity) {
		case DisplayMetrics.DENSITY_LOW:
			zd = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zd = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zd = WebSettings.ZoomDensity.FAR;
			break;
		}
		web.getSettings().setDefaultZoom(zd);

		// Id and typename are appended as given: id "12" with typename "news" gives the NetConfig
		// base followed by web/doc/content.ashx?id=12&typeName=news.
		String url = new NetConfig().getNetURL()
				+ "web/doc/content.ashx?id=" + id + "&typeName=" +typename;
		web.loadUrl(url);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				web.setVisibility(View.GONE);
				err.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (loading != null) {
					loading.setVisibility(View.VISIBLE);
				}
				web.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (loading != null) {
					loading.setVisibility(View.VISIBLE);
				}
				web.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
			}

		});
		ImageView right_btn = (ImageView) this
				.findViewById(R.id.page3_info_button);
		// The page3_info_button image only closes this screen, returning to whatever started it.
		right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// On a load error this client points the WebView at the asset file 404.html instead of the
		// failing page.
		web.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				web.loadUrl("file:///android_asset/404.html");
			}
		});

	}

}
