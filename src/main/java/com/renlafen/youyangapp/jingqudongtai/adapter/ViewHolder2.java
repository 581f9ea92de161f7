package com.renlafen.youyangapp.jingqudongtai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder2 {
	ImageView Pic;
	TextView Title;
	TextView Info;
}
