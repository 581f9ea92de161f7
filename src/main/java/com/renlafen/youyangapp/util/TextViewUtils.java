package com.renlafen.youyangapp.util;

import android.text.Html;

/**
 * 把服务器发来的 HTML 文本转成 TextView 可显示的文字
 */
public class TextViewUtils {

	public static CharSequence toText(String html) {
		return Html.fromHtml(html);
	}
}
