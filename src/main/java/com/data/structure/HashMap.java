/*
 * Prints the hash code of one string twice. String.hashCode depends only on the characters, so
 * both lines match.
 */
package com.data.structure;

public class HashMap {
	public static void main(String[] args) {
		System.out.println("-- Program is running...--");
		String tempStr = "sample_vendor";
		System.out.println("hashcode:" + tempStr.hashCode());
		System.out.println("hashcode:" + tempStr.hashCode());
		tempStr.equals("");
	}

}
