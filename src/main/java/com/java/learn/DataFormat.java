/*
 * Formats a timestamp built from a stored number and prints it beside the current time.
 */
package com.java.learn;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataFormat {

	protected static int d_pro_values = 10;
	public static int d_pub_values = 10;

	public static void main(String[] args) {
		SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd  hh:mm:ss");
		long alarm_time = 1393232814L;
		// Appending "110" gives 1393232814110, which is the value times 1000 plus 110. format
		// reads this as epoch milliseconds, and hh is a 12-hour clock with no AM/PM marker.
		String strTime = alarm_time + "110";
		Long longdata = Long.parseLong(strTime);
		String time = mSDF.format(longdata);
		Date data = new Date();
		System.out.println("服务器时间 mSDF：" + time);
		System.out.println("服务器时间 mSDF：" + data.getTime());
		System.out.println("服务器时间 mSDF：" + System.currentTimeMillis());

	}

}
