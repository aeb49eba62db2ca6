/*
 * Round-trips a Chinese string through UTF-8, decodes its default-charset bytes as GB2312, and
 * prints both results and the class.
 */
package com.test;

import java.io.UnsupportedEncodingException;

public class Test_CharEncode {
	private final static String UTF_8 = "utf-8";
	private final static String GB_2312 = "gb2312";
	private static byte[] Data = new byte[4];

	public static void main(String[] args) {
		Data[0] = 0x06;
		Data[1] = 'z';
		Data[2] = 'y';

		Data[3] = 'O';
		// 中文查验
		String str_temp = "中国";
		try {
			String str_utf_8 = new String(str_temp.getBytes(UTF_8), UTF_8);
			// getBytes() uses the platform default charset, so str_gb2312 reads correctly only
			// where that default is GB2312-compatible. The UTF-8 line always matches the original.
			String str_gb2312 = new String(str_temp.getBytes(), GB_2312);
			System.out.println("str_utf_8:" + str_utf_8);
			System.out.println("str_gb2312:" + str_gb2312);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("--Test_CharEncode:" + Test_CharEncode.class);
	}
}
