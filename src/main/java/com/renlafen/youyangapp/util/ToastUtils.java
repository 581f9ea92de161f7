/*
 * Static helpers that show a text toast in the given context, with a short or a long duration.
 */
package com.renlafen.youyangapp.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void display(Context context, String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	public static void displayTimeLong(Context context, String text){
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
