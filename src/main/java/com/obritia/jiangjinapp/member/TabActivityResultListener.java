/*
 * Declares one callback taking the same arguments as Activity.onActivityResult, for passing
 * results on.
 */
package com.obritia.jiangjinapp.member;

import android.content.Intent;

public interface TabActivityResultListener {
	public void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
