/*
 * Keeps static references to the item and payment activities so close() can finish both and clear
 * them; ACTION holds a broadcast action string.
 */
package com.obritia.jiangjinapp.ticketcenter;

import android.app.Activity;

public class Constant{
	public static String ACTION = "cn.jiangjin.broadcastreceiverregister.SENDBROADCAST";
	public static Activity itemActivity;
	public static Activity paymentActivity;
	
	public static void close(){
		if(itemActivity!=null){
			itemActivity.finish();
			itemActivity = null;
		}
		if(paymentActivity!=null){
			paymentActivity.finish();
			paymentActivity = null;
		}
	}
}
