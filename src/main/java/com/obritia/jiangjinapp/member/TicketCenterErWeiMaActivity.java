/*
 * Shows one ticket's QR code image, downloaded from the server path passed in the QRCodePic extra,
 * and lets the user save it to the shared image gallery. onCreate sets up the title bar, starts
 * the asynchronous download into the image view and hooks the save text to saveImage. saveImage
 * takes whatever the view is drawing at that moment and writes it as a JPEG into a new MediaStore
 * entry.
 */
package com.obritia.jiangjinapp.member;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;
import com.renlafen.youyangapp.util.ImageLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class TicketCenterErWeiMaActivity extends Activity {
	private Button big;
	private Button small;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	float minScaleR = 1.0f;
	static final float MAX_SCALE = 5f;

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	PointF prev = new PointF();
	PointF mid = new PointF();
	float dist = 1f;

	ImageView imgView;
	Bitmap bitmap;
	DisplayMetrics dm;
	private ImageLoader m_asynImageLoader;//异步下载管理类
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page4_dialog_ticketcenter_erweima);
	
		ComHeader head = (ComHeader) findViewById(R.id.titleBar);
		head.init(this, "二维码");
		
		Intent intent = this.getIntent();
		String QRCodePic = intent.getStringExtra("QRCodePic");
		
		imgView = (ImageView) findViewById(R.id.imageView);
		//异步下载图片
		m_asynImageLoader = new ImageLoader(this, true);
		// The extra is a relative path appended to the configured base URL; the loading drawable
		// stays in the view until the download finishes.
		m_asynImageLoader.DisplayImage(NetConfig.getNetURL() + QRCodePic, imgView, R.drawable.loading);
		
		TextView erweima_save = (TextView) findViewById(R.id.page4_ticketcenter_erweima_save);
		erweima_save.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				saveImage();
			}
		});
		
	}

	// 保存图片
	public void saveImage()
	{
		// Captures the view's current rendering, not the downloaded file, so a tap before loading
		// ends saves the placeholder, and the size is the view's on-screen size. The cache bitmap
		// is copied before the cache is turned off, because turning it off discards that bitmap.
		imgView.setDrawingCacheEnabled(true);
		bitmap = Bitmap.createBitmap(imgView.getDrawingCache());
		imgView.setDrawingCacheEnabled(false);

		// The millisecond clock value becomes the gallery entry's title.
		String stringUrl = String.valueOf(System.currentTimeMillis());

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.TITLE, stringUrl);
		values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.SIZE, bitmap.getWidth() * bitmap.getHeight());

		// Creates the empty gallery row first; the JPEG bytes are then streamed into it through
		// its content URI.
		Uri url = TicketCenterErWeiMaActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		try
		{
			OutputStream imageOut = TicketCenterErWeiMaActivity.this.getContentResolver().openOutputStream(url);

			// Quality 100 keeps the QR pattern as sharp as JPEG allows.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);

			imageOut.flush();

			imageOut.close();

			Toast.makeText(TicketCenterErWeiMaActivity.this, "图片保存成功，请访问相册查看！", Toast.LENGTH_SHORT).show();

		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
			Toast.makeText(TicketCenterErWeiMaActivity.this, "图片保存失败！", Toast.LENGTH_SHORT).show();
		} catch (IOException e)
		{
			Toast.makeText(TicketCenterErWeiMaActivity.this, "图片保存失败！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
