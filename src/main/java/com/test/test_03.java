/*
 * Reads a package-level static and a public static from another package, leaves nested loops with
 * a labeled break, and prints an octal short and a char.
 */
package com.test;

import com.java.learn.DataFormat;

public class test_03 {
	private int a = 10;
	public static void main(String[] args) {
		test_03 obj_test_02 = new test_03();
		System.out.println("a:" + obj_test_02.a);
		System.out.println("test_02.p_values:" + test_02.pro_values);
		System.out.println("test_02.p_values:" + DataFormat.d_pub_values);
		
		byte[] bytes = new byte[1024];
		System.out.println("array.length:" + bytes.length);
		// the break leaves both loops
		outer:
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				System.out.println("-- i&j = " +i + "&" + j);
				// Only i = 0 runs, printing j from 0 to 5.
				if (j == 5) {
					break outer;
				}
			}
		}
		// A leading 0 makes this an octal literal, and 02 is still 2.
		short h = 02;
		System.out.println("-- s = " + h);
		
		char a = 38;
		System.out.println("-- a = " + a);
	}
}
