/*
 * Shows bundled drawables in ImageViews. DisplayImage looks the key up in a static cache shared by
 * all instances, decodes the resource on a miss, and falls back to the stub image when decoding
 * yields nothing.
 */
package com.renlafen.youyangapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载应用自带的图片，key 为 drawable 资源 id 的十进制文本；每张图只解码一次
 */
public class ImageLoaderNative {

	private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final Context context;

	public ImageLoaderNative(Context context) {
		this.context = context;
	}

	public void DisplayImage(String key, ImageView imageView, int stub) {
		Bitmap bitmap = cache.get(key);
		if (bitmap == null) {
			// A key that is not a decimal integer throws NumberFormatException.
			bitmap = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(key));
			// A failed decode is not cached, so the next call tries again.
			if (bitmap == null) {
				imageView.setImageResource(stub);
				return;
			}
			cache.put(key, bitmap);
		}
		imageView.setImageBitmap(bitmap);
	}
}
