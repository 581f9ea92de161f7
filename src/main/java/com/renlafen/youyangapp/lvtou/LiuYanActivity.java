/*
 * Sets the liuyan_activity layout and initializes its ComHeader view with this activity and the
 * title "联系我们"; nothing else happens here.
 */
package com.renlafen.youyangapp.lvtou;

import android.app.Activity;
import android.os.Bundle;

import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;

public class LiuYanActivity extends Activity {
	private ComHeader comHeader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liuyan_activity);
		comHeader = (ComHeader)findViewById(R.id.comHeader);
		comHeader.init(this, "联系我们");
		
	}

}
