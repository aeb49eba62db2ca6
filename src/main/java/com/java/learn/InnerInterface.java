/*
 * Prints the final field and one Gaussian sample, each taken from a new instance that has its own
 * Random.
 */
package com.java.learn;

import java.util.Random;

public class InnerInterface {

	public InnerInterface() {
	}
 
	final int num_1 = 10;
	
	Random rand = new Random();
	public void setNum(int i){
	}
	public int mCount = 1;
 
	public static void main(String[] args) {
		System.out.println("num_1:"+new InnerInterface().num_1);
		System.out.println(new InnerInterface().rand.nextGaussian());
	}

	
}
