/*
 * Shows a full-screen page with a title header, the five hours before the current one with a
 * random number beside each, and a video view that plays a fixed RTSP stream when the button is
 * tapped. PlayVideo starts the stream and then starts a runnable on the main-thread Handler that
 * polls the playback position every 800 ms. The runnable compares each position with the previous
 * one and opens or dismisses a cancelable progress dialog accordingly. onDestroy removes the
 * runnable before it dismisses the dialog, stops playback and nulls the video view.
 */
package com.renlafen.youyangapp.scenicspots.jingdianjieshao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;

import java.util.Date;
import java.util.Random;

public class JingQuShiKuangActivity extends Activity {

	private VideoView vv = null;
	private String type;
	private String uri;
	private ProgressDialog m_dialog;
	/**
	 * Playback position in milliseconds seen at the previous poll, despite its name.
	 */
	int old_duration = 0;

	final Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			String caption = "";
			int duration = vv.getCurrentPosition();
			// Position unchanged: a dialog opens only if none has ever been created and the view
			// reports playing. Once m_dialog is set it is never cleared, so this branch cannot
			// open a second one.
			if (old_duration == duration) {
				if (m_dialog == null && vv.isPlaying()) {
					vv.setBackgroundDrawable(null);
					caption = "视频缓冲....";
					onBegin("监控", caption);
				}
			} else {
				// Position moved: an existing dialog is dismissed; if none exists yet, one is
				// opened, and the next moving poll dismisses it.
				if (m_dialog != null) {
					if (m_dialog.isShowing()) {
						m_dialog.dismiss();
					}
				} else {
					vv.setBackgroundDrawable(null);
					caption = "视频缓冲....";
					onBegin("监控", caption);
				}
			}
			// Kept for the next comparison, 800 ms later.
			old_duration = duration;
			// Reposts itself until onDestroy removes it. Each PlayVideo call restarts the same
			// runnable.
			handler.postDelayed(runnable, 800);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, which throws otherwise.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_jing_qu_shi_kuang);
		Intent intent = getIntent();
		type = intent.getStringExtra("para_type");
		ComHeader header = (ComHeader) findViewById(R.id.titleBar);
		header.init(this, R.string.jingqushikuang);
		Button PlayShiKuag = (Button) findViewById(R.id.PlayShiKuag);
		vv = (VideoView) findViewById(R.id.PlayvideoView);

		inti();

		PlayShiKuag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PlayVideo();
			}
		});
	}

	/**
	 * 页面默认赋值
	 */
	private void inti() {
		// 实况
		Date currentTime = new Date();
		// Local hour, 0 to 23.
		int datenum = currentTime.getHours();

		TextView jk = (TextView) findViewById(R.id.jktime);
		
		// 跨零点时回绕到前一天的小时
		TextView jk1 = (TextView) findViewById(R.id.jktime1);
		// Worked example: at hour 1, jk1 shows 0 and jk2 shows (1 - 2 + 24) % 24 = 23.
		jk1.setText(((datenum - 1 + 24) % 24) + "时");
		TextView jk2 = (TextView) findViewById(R.id.jktime2);
		jk2.setText(((datenum - 2 + 24) % 24) + "时");
		TextView jk3 = (TextView) findViewById(R.id.jktime3);
		jk3.setText(((datenum - 3 + 24) % 24) + "时");
		TextView jk4 = (TextView) findViewById(R.id.jktime4);
		jk4.setText(((datenum - 4 + 24) % 24) + "时");
		TextView jk5 = (TextView) findViewById(R.id.jktime5);
		jk5.setText(((datenum - 5 + 24) % 24) + "时");

		// Must run before the array is read; integerHashSet stays null until then.
		Random3();
		int[] getrand = integerHashSet;
		
		TextView jknum = (TextView) findViewById(R.id.jknum);
		jknum.setText(getrand[0] + "");
		TextView jknum1 = (TextView) findViewById(R.id.jknum1);
		jknum1.setText(getrand[1] + "");
		TextView jknum2 = (TextView) findViewById(R.id.jknum2);
		jknum2.setText(getrand[2] + "");
		TextView jknum3 = (TextView) findViewById(R.id.jknum3);
		jknum3.setText(getrand[3] + "");
		TextView jknum4 = (TextView) findViewById(R.id.jknum4);
		jknum4.setText(getrand[4] + "");
		TextView jknum5 = (TextView) findViewById(R.id.jknum5);
		jknum5.setText(getrand[5] + "");
	}

	/**
	 * Six values, each from 0 to 249, written by Random3.
	 */
	private int[] integerHashSet;
	/**
	 * 随机数
	 */
	private void Random3() {
	      
		 integerHashSet = new int[6];  
		 // 创建一个Random类  
	       Random rand = new Random();  
	    
	       for (int i = 0; i < 6; i++) {  
	           // 生成随机数  
	           int randomInt = rand.nextInt(250);  
	           System.out.println("生成的randomInt=" + randomInt );  
	           // 把randomInt存入数组  
	           integerHashSet[i] = randomInt;
	           System.out.println("添加进HashSet的randomInt="+randomInt);  
	       }  
	       System.out.println("/////以上为testRandom3()的测试///////");

	}

	// 返回按钮
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	// 视频播放
	private void PlayVideo() {
		{

			// The same address is used on every tap.
			uri = "rtsp://203.0.113.10:554/live/1/DEVICE_ID/STREAM_TOKEN.sdp";

			vv.setVideoURI(Uri.parse(uri));
			vv.start();
			// Starts polling at once, in place of an earlier tap's polling. The first run only
			// records the start position as old_duration.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 0);
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		if (m_dialog != null) {
			m_dialog.dismiss();
		}
		vv.stopPlayback();
		vv = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	/**
	 * caption is the dialog title and message its body. The dialog is indeterminate and can be
	 * closed with the back key, which leaves m_dialog non-null.
	 */
	private void onBegin(String caption, String message) {
		m_dialog = ProgressDialog.show(JingQuShiKuangActivity.this, caption,
				message, true);
		m_dialog.setCancelable(true);
		m_dialog.show();
	}
}
