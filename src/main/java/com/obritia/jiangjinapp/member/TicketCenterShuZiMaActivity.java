/*
 * Displays a ticket's number code, read from the NumberCode extra, under a titled header. senMsg
 * is a separate handler that inserts one message row into the device's SMS content provider.
 */
package com.obritia.jiangjinapp.member;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;

import java.util.Date;

public class TicketCenterShuZiMaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page4_dialog_ticketcenter_shuzima);
	
		ComHeader head = (ComHeader) findViewById(R.id.titleBar);
		head.init(this, "数字码");
		
		Intent intent = this.getIntent();
		String NumberCode = intent.getStringExtra("NumberCode");
		
		TextView text = (TextView) findViewById(R.id.text_suzhima);
		
		// An empty code leaves the text view with whatever text the layout gives it.
		if (!"".equals(NumberCode))
		{
		text.setText(NumberCode);
		}
	}
	
	
	
	public void senMsg(View v){
		
		System.out.println("1111111111111111");
		
		// The row carries a fixed sender, body and person, the current time as date, type 1 and
		// read 0; the println calls before and after mark the insert in the console output.
		ContentValues values = new ContentValues();
		values.put("address", "13900000000");
		values.put("type", "1");
		values.put("read", "0");
		values.put("body", "使用代码往收件箱写入短信");
		values.put("date", new Date().getTime());
		values.put("person", "test");
		getApplicationContext().getContentResolver().insert(
				Uri.parse("content://sms"), values);
		
		System.out.println("2222222222222222");
		
	}

}
