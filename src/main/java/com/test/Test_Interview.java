/*
 * Prints a few Java comparisons computed in field initializers, times a short hex-printing loop,
 * and formats a fixed millisecond value in GMT. CheckByteLength finds where a byte buffer's
 * content ends before a run of zero bytes.
 */
package com.test;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import wtbee.MyPrint;

public class Test_Interview {
	String a ="34556";
	String b ="34556";	
	/**
	 * Identical string literals are interned to one object, so == is true here, just like equals.
	 */
	boolean result1 = (a==b);	
	boolean result2 = (a==b);	
	boolean result3 = a.equals(b);
	int intA = 1234567;
	int intB = 6;
	/**
	 * 1234567 ends in binary 111, so ANDing it with 6 (110) gives 6.
	 */
	int result4 = intA & intB;
	
	public static void main(String[] args) {		
		Test_Interview obj_test = new Test_Interview();
		long CurTime;
		String time;
		System.out.println("-- result1:" + obj_test.result1);
		System.out.println("-- result2:" + obj_test.result2);
		System.out.println("-- result3:" + obj_test.result3);
		System.out.println("-- result4:" + obj_test.result4);
		CurTime = System.currentTimeMillis();
		for (int i = 0; i < 2; i++) {
			System.out.println("-- printInt2Hex("+ i + "):" + MyPrint.printInt2Hex(i));
		}
		System.out.println("-- TotalTime :" + (System.currentTimeMillis() - CurTime) + "ms");
		SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd  hh:mm:ss");
		mSDF.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		
		long alarm_time = Long.parseLong("1402076288000");
		System.out.println("alarm_time:" + alarm_time);
		Date date = new Date(alarm_time);
		time = mSDF.format(date);
		System.out.println("-- time :"+time);
	}
	/**
	 * Returns the index where the first run of offset consecutive zero bytes starts. With no such
	 * run it returns the index just past the last non-zero byte, and it returns 0 for an offset
	 * outside 1..array.length. Example: {5,0,7,0,0,0} with offset 2 returns 3.
	 */
	public static int CheckByteLength(byte[] array, int offset) {  
		int real_length = 0;
	    int length_array = array.length;  
	    if (offset <= 0 || offset > length_array) { 
	        return real_length;  
	    }  
	    int count_num = 0;  
	    int real_end_index = 0; 
	    boolean bFirstRecord = false;
	    for (int i = 0; i < length_array; i++) {  
	        if (array[i] == 0) {  
	            if (!bFirstRecord) {  
	            	real_end_index = i;  
	            	bFirstRecord = true;
	            }  
	            count_num++;  
	            if (count_num == offset) {  
	            	real_length = real_end_index;
	                break;  
	            }  
	        } else { 
	        	count_num = 0;  
	        	real_end_index =0;  
	            real_length = i + 1; 
	            bFirstRecord = false;
	        }  
	    }
	    return real_length;  
	}  
}
