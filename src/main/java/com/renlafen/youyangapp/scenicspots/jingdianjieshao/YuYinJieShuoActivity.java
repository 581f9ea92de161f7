/*
 * Declares an activity that inherits all its behaviour from BaseActivity.
 */
package com.renlafen.youyangapp.scenicspots.jingdianjieshao;

import com.renlafen.youyangapp.scenicspots.BaseActivity;

public class YuYinJieShuoActivity extends BaseActivity {

}
