/*
 * Turns an activity's window into a centred dialog nine tenths of the screen wide: a 1080 px
 * screen gives width 972, and the changed attributes are then written back to the window.
 */
package com.obritia.jiangjinapp.member;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 对话框样式的页面：宽度为屏幕的九成，居中显示
 */
public class DialogWindowUtil {

	public static void setWindowDisplay(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.width = (int) (dm.widthPixels * 0.9);
		params.gravity = Gravity.CENTER;
		activity.getWindow().setAttributes(params);
	}
}
