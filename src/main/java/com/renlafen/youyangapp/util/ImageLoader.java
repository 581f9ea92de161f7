/*
 * Shows web images in ImageViews. DisplayImage shows the placeholder at once and serves the bitmap
 * from a process-wide memory cache when it is there. Otherwise it downloads the image on one of
 * three worker threads and posts it back to the main thread. imageViews remembers the last URL
 * asked for each view, so a late download never overwrites a view that has since been given
 * another URL.
 */
package com.renlafen.youyangapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：先显示占位图，后台下载，缓存在内存中
 */
public class ImageLoader {

	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let views that are gone drop out of the map instead of being kept alive by it.
	 */
	private static final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context, boolean flag) {
	}

	public void DisplayImage(final String url, final ImageView imageView, int stubResId) {
		if (stubResId != 0) {
			imageView.setImageResource(stubResId);
		}
		// Recorded even for an empty URL, so an earlier download for this view is no longer shown.
		imageViews.put(imageView, url);
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				// Only successful downloads are cached, so a failed URL is tried again on the next
				// call.
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// For example, a recycled row asked for A and then B: when A arrives the
						// map holds B, so A is cached but not shown.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds to connect and twenty to read. Any status other than 200, and any
			// exception, yields null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Drops cached bitmaps only; downloads already queued still finish and refill the cache.
	 */
	public void clearCache() {
		memoryCache.clear();
	}
}
