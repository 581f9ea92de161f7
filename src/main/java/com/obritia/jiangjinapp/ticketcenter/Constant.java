package com.obritia.jiangjinapp.ticketcenter;

import android.app.Activity;

public class Constant{
	public static String ACTION = "cn.jiangjin.broadcastreceiverregister.SENDBROADCAST";
	public static Activity activity1;
	public static Activity activity2;
	
	public static void close(){
		if(activity1!=null){
			activity1.finish();
			activity1 = null;
		}
		if(activity2!=null){
			activity2.finish();
			activity2 = null;
		}
	}
}
