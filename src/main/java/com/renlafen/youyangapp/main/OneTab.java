/*
 * Groups one bottom tab's clickable view, its icon view, and its selected and unselected icon ids.
 */
package com.renlafen.youyangapp.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class OneTab {
	public View view;
	public ImageView image;
	public TextView text;
	public int selectResId;
	public int unselectResId;
}
