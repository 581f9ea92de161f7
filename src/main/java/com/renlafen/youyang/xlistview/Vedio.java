/*
 * Video page built in code: a header titled from the "title" extra sits above a VideoView that
 * fills the rest. Only the title and url extras are read; the url is appended to the value of
 * NetConfig.getOuterUrlCon(), and playback starts at once with a media controller.
 */
package com.renlafen.youyang.xlistview;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.util.ComHeader;

/**
 * 播放宣传视频；extras：title、id、url（相对地址）、typename
 */
public class Vedio extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ComHeader header = new ComHeader(this);
		header.init(this, getIntent().getStringExtra("title"));
		layout.addView(header);
		VideoView videoView = new VideoView(this);
		// MATCH_PARENT in the vertical layout gives the video all the space below the header.
		layout.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(NetConfig.getOuterUrlCon() + getIntent().getStringExtra("url")));
		videoView.start();
	}
}
