/*
 * Sets the lt_contact_activity layout as this activity's content when it is created, and does
 * nothing else.
 */
package com.renlafen.youyangapp.lvtou;

import android.app.Activity;
import android.os.Bundle;

import com.renlafen.youyangapp.main.R;

public class ContactActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lt_contact_activity);
	}
}
