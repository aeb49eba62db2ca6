/*
 * func writes the object's fields, not its parameters, so main prints 7 and null after func has
 * printed the same two values.
 */
package com.data.structure;

public class lesson_02 {
	int t = 6;
	Object obj = new Object();

	public static void main(String[] args) {
		lesson_02 a = new lesson_02();
		a.func(a.t, a.obj);
		System.out.println(a.t);
		System.out.println(a.obj);
	}

	public void func(int t, Object obj) {
		this.t = 7;
		this.obj = null;
		System.out.println(this.t);
		System.out.println(this.obj);
	}
}
