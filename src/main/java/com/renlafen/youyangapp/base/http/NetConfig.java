/*
 * Holds a debug flag and the fixed server base address; all three getters return that same base,
 * and callers append request paths to it.
 */
package com.renlafen.youyangapp.base.http;

public class NetConfig {
	
	public final static boolean DEBUG = false;

	public static final String OUTER_URL_LIST = "http://www.app-server.example:82/";
	public static final String OUTER_URL_CON = "http://www.app-server.example:82/";

	public static String getOuterUrlList() {
		return OUTER_URL_LIST;
	}

	public static String getOuterUrlCon() {
		return OUTER_URL_CON;
	}
	public  static  String getNetURL()
	{
		return "http://www.app-server.example:82/";
	}

}
