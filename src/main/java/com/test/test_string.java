/*
 * Times building a string of 0..9999 with a StringBuilder against repeated String concatenation.
 * It also shows that a list keeps duplicates and which exception an out-of-range insert throws.
 */
package com.test;

import java.util.ArrayList;
import java.util.List;

public class test_string {
	public static void main(String[] args) {
		long cur_time_1 = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 10000; i++) {
			sb.append(i);
		}
		System.out.println("StringBuilder time:" + (System.currentTimeMillis() - cur_time_1));
		long cur_time_2 = System.currentTimeMillis();
		String str = new String();
		for (int i = 0; i < 10000; i++) {
			// Each += copies the whole string built so far into a new one, so the total work grows
			// with the square of the length.
			str += i ;
		}
		System.out.println("String time:" + (System.currentTimeMillis() - cur_time_2));
		
		List<Integer> array = new ArrayList<Integer>(); 
		array.add(1);
		for (int  i : array) {
			System.out.println("i:"+i);
		}
		
		List<String> list = new ArrayList<String>();
		list.add("123");
		list.add("123");
		list.add("345");
		list.add("345");
		System.out.println("--list:" + list);
		
		try {
			test();
		} catch (IndexOutOfBoundsException e2) {
			System.out.println("--e2:" + e2);
			e2.printStackTrace();
		}
	}
	
	static void test()throws IndexOutOfBoundsException {
		List<String> list_one = new ArrayList<String>();
		try {
			// Inserting at index 5 into an empty list throws IndexOutOfBoundsException, which the
			// NullPointerException catch doesn't match. The next print is skipped and main's catch
			// handles the exception.
			list_one.add(5, "5");
		} catch (NullPointerException e1) {
			System.out.println("--e1:" + e1);
		}
		
		
		System.out.println("--list_one:" + list_one);
	}
}
