/*
 * Banner pager adapter that reuses the parent's view placement and gives each page a click
 * listener. The listener opens DongtaiInfoActivity with the id and type name at that page's
 * position. The views, ids and type names must line up by position.
 */
package com.renlafen.youyangapp.dynamic.adv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.renlafen.youyang.xlistview.ListFistItemViewPageAdapter;
import com.renlafen.youyangapp.main.DongtaiInfoActivity;
import com.renlafen.youyangapp.main.R;

import java.util.List;

/**
 * 新闻大图轮播，点击打开该条新闻
 */
public class AdvAdapter extends ListFistItemViewPageAdapter {

	private final Context context;
	private final List<String> ids;
	private final List<String> typeNames;

	public AdvAdapter(Context context, List<View> views, List<String> ids, List<String> typeNames) {
		super(views);
		this.context = context;
		this.ids = ids;
		this.typeNames = typeNames;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = (View) super.instantiateItem(container, position);
		// The listener is set anew each time a page is instantiated and captures that page's
		// position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DongtaiInfoActivity.class);
				intent.putExtra("title", "新闻资讯");
				intent.putExtra("id", ids.get(position));
				intent.putExtra("typename", typeNames.get(position));
				// The context must be an Activity for the cast that follows, which applies the
				// slide-left animation to this transition.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		return view;
	}
}
