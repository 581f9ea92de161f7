/*
 * Turns a string of seconds since the epoch into a yyyy年MM月dd日 date, using the default time zone
 * and locale.
 */
package com.renlafen.youyang.xlistview;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XmUtils 
{

	public static String getStrTime(String cc_time)
	{
		String re_StrTime = null;
		// 例如：cc_time=1291778220
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// 这个是你要转成后的时间的格式
		long lcc_time = Long.valueOf(cc_time);
		// cc_time单位为秒
		re_StrTime = sdf.format(new Date(lcc_time*1000L));

		return re_StrTime;
	}
}
