/*
 * Contrasts aliasing with copying a TreeMap. map_02 = map_01 makes both names refer to one map,
 * while the copy constructor gives map_temp its own entries. Clearing map_temp therefore leaves
 * map_01 with {1=alpha, 2=beta}.
 */
package com.test;

import java.util.Map;
import java.util.TreeMap;

public class test_02 {
	protected static int pro_values = 10;
	private static Map<Integer,String> map_01 = new TreeMap<Integer, String>();
	private static Map<Integer,String> map_02 = new TreeMap<Integer, String>();
	private static Map<Integer,String> map_temp ;
	public static void main(String[] args) {
		map_01.put(1,"alpha");
		map_01.put(2,"beta"); 
		System.out.println("1---map_01:" + map_01);
		map_02 = map_01;
		System.out.println("2---map_02:" + map_02);
		map_temp = new TreeMap<Integer, String>(map_01);
		System.out.println("5---map_temp:" + map_temp);
		map_temp.clear();
		System.out.println("3---map_01:" + map_01);
		System.out.println("4---map_temp:" + map_temp);
	}
}
