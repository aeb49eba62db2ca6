/*
 * Prints the result of CheckInnerIP.isInnerIP for one address string. It then splits on dots only,
 * so "12:25.66.88" gives "12:25", "66" and "88".
 */
package com.test;

import wtbee.CheckInnerIP;

public class test_innerIP {
	public static void main(String[] args) {
		String ip = "10.0.ss.1";
		boolean bInnerIP = CheckInnerIP.isInnerIP(ip);
		System.out.println("isInnerIP:"+bInnerIP);
		
		String str = "12:25.66.88";
		String [] a_str = str.split("\\.");
		for (int i = 0; i < a_str.length; i++) {
			System.out.println(a_str[i]);
		}
	}
}
