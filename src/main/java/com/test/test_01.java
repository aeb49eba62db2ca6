/*
 * Shows that a final field fixes the reference, not the object: the StringBuilder still gains
 * "_name" and prints tester_name. It also prints the class name and its superclass,
 * java.lang.Object.
 */
package com.test;

public class test_01 {
	private final int final_num = 10;
	private final Integer final_int = new Integer(16);
	private final StringBuilder sb = new StringBuilder("tester");
	
	public test_01() {
		
	}
	public static void main(String[] args) {
		test_01 obj_test = new test_01();
		System.out.println("final_num:"+ obj_test.final_num);
		obj_test.sb.append("_name");
		System.out.println("obj_test.sb:" + obj_test.sb);
		obj_test.final_int.intValue();
		System.out.println("obj_test.final_int.intValue():" + obj_test.final_int.intValue());
		System.out.println("obj_test.getClass().getName():" + obj_test.getClass().getName());
		System.out.println("obj_test.getClass().getSuperclass().getName():" + obj_test.getClass().getSuperclass().getName());
			
	}
}
