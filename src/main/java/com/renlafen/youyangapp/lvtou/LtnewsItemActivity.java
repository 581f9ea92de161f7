/*
 * Shows the title of one news item. It reads an id and a type name from the intent extras, walks
 * every record that LtDataManager returns, and puts the Title of each record matching both into
 * the title view.
 */
package com.renlafen.youyangapp.lvtou;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renlafen.youyangapp.lvtou.manage.LtDataManager;
import com.renlafen.youyangapp.main.R;

import java.util.HashMap;

/**
 * 新闻详情；extras "para_id"、"para_typename"
 */
public class LtnewsItemActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ltnewsitem_activity);
		Bundle bundle = getIntent().getExtras();
		String id = bundle.getString("para_id");
		String typeName = bundle.getString("para_typename");
		for (HashMap<String, Object> item : new LtDataManager().getLtNewsData(this)) {
			// If no record matches, the title view keeps its layout text; if several match, the
			// last one's title stays.
			if (item.get("Id").equals(id) && typeName.equals(item.get("typeName"))) {
				((TextView) findViewById(R.id.lt_news_item_title_tv)).setText(item.get("Title").toString());
			}
		}
	}
}
