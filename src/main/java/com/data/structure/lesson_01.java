/*
 * Parses a fixed yyyy-MM-dd string into a Date and prints it, and defines a recursive factorial.
 */
package com.data.structure;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class lesson_01 {

	public static void main(String[] args) {
		System.out.println("-- test running...--\n");
		String str1 = "2013-11-26";
		Date data1 = null;
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// On a ParseException data1 stays null, and "null" is printed.
			data1 = format1.parse(str1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		System.out.println(data1);
	}

	/*
	 * 递归
	 */
	public static double fact(int n) {
		// Example: fact(4) = 4*3*2*1 = 24.0. For n below 1 the base case is never reached, and the
		// recursion overflows the stack.
		if (n == 1) {
			return 1;
		} else
			return n * fact(n - 1);

	}
}
