/*
 * Shows one recruitment notice. The back button closes the screen, and the record from
 * LtDataManager whose Id equals the "para_Id" extra fills the title, date and content views.
 */
package com.renlafen.youyangapp.lvtou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlafen.youyang.datamanager.LtDataManager;
import com.renlafen.youyangapp.main.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 招聘详情；extra "para_Id" 为招聘信息的 Id
 */
public class LtrecruItemActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ltrecruitem_activity);
		findViewById(R.id.lt_recru_item_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String id = getIntent().getStringExtra("para_Id");
		for (HashMap<String, Object> item : new LtDataManager().getLtRecruData(this)) {
			// If several records share the Id, the last one's values stay; if none match, the
			// views keep their layout text.
			if (item.get("Id").equals(id)) {
				((TextView) findViewById(R.id.title)).setText(item.get("Title").toString());
				// LastDoTime is read as seconds and multiplied by 1000 because Date takes
				// milliseconds, so 1400000000 becomes 1400000000000. The result is formatted as
				// yyyy-MM-dd in the device's time zone.
				long time = Long.parseLong(item.get("LastDoTime").toString()) * 1000;
				((TextView) findViewById(R.id.date)).setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)));
				((TextView) findViewById(R.id.tv_content)).setText(item.get("SmallContent").toString());
			}
		}
	}
}
