/*
 * Splash screen that copies the database through SDBHelper, then opens MainActivity and finishes
 * itself so that back does not return to it.
 */
package com.renlafen.youyangapp.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.renlafen.youyangapp.util.SDBHelper;

public class SplashActivity extends Activity {
	private static final long SPLASH_DELAY_MILLIS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		SDBHelper sdbhelper = new SDBHelper();
		sdbhelper.copyDataBase(SplashActivity.this);
		// Posting to the main thread's queue makes goHome run after onCreate returns, even with
		// the 1 ms delay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				goHome();
			}
		}, SPLASH_DELAY_MILLIS);
	}

	private void goHome() {
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finish();
	}
}
