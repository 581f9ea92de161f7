/*
 * Dialog-styled chooser for a ticket: it keeps the QRCodePic and NumberCode extras it was started
 * with and, on the user's choice, opens either the QR code screen or the number code screen with
 * only that one value. Each choice finishes this dialog, so going back returns to the screen that
 * opened it.
 */
package com.obritia.jiangjinapp.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlafen.youyangapp.main.R;

/**
 * 二维码对话框
 */
public class TicketCenterSelectActivity extends Activity
{

	private String QRCodePic, NumberCode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page4_dialog_ticketcenter_sel);
		DialogWindowUtil.setWindowDisplay(this);
		Intent intent = this.getIntent();
		QRCodePic = intent.getStringExtra("QRCodePic");
		NumberCode = intent.getStringExtra("NumberCode");
	}

	// 查看二维码
	public void SubtnErWeiMa(View v)
	{
		// Takes a View so it can be bound as a click handler; only the image path is passed on.
		Intent intent = new Intent();
		intent.putExtra("QRCodePic", QRCodePic);
		// 将要执行的class 添加到intent中
		intent.setClass(TicketCenterSelectActivity.this, TicketCenterErWeiMaActivity.class);
		// 启动intent.class，并接受
		TicketCenterSelectActivity.this.startActivity(intent);
		TicketCenterSelectActivity.this.finish();
	}

	// 查看数字码
	public void SubtnShuZiMa(View v)
	{
		Intent intent = new Intent();
		intent.putExtra("NumberCode", NumberCode);
		// 将要执行的class 添加到intent中
		intent.setClass(TicketCenterSelectActivity.this, TicketCenterShuZiMaActivity.class);
		// 启动intent.class，并接受
		TicketCenterSelectActivity.this.startActivity(intent);
		TicketCenterSelectActivity.this.finish();
	}

	public void Close(View v)
	{
		this.finish();
	}
}
