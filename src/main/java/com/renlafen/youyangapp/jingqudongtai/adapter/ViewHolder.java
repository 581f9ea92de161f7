/*
 * Caches a data row's image and two text views in its tag, for reuse by this package's adapters.
 */
package com.renlafen.youyangapp.jingqudongtai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView Pic;
	TextView Title;
	TextView Info;
}
