/*
 * Builds a JSONObject from four log strings, checks that none of the keys is missing or null, and
 * prints each value. It then hands a short text to FileOperate.writeFile under the name
 * tester.text in the D:\\ folder.
 */
package com.data.structure;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import wtbee.FileOperate;

public class test {

	public static void main(String[] args) {
		String log_action = ">>>OK: [111] login, client: 3";
		String log_user = "111";
		String log_date = "2014-03-14";
		String log_time = "08:24:02";
		JSONObject json_log = new JSONObject();
		try {
			json_log.put("log_action", log_action);
			json_log.put("log_date", log_date);
			json_log.put("log_time", log_time);
			json_log.put("log_user", log_user);

		} catch (JSONException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

		// isNull is true for an absent key or for JSONObject.NULL, so "ok" means all four puts
		// succeeded.
		if (!json_log.isNull("log_date") && !json_log.isNull("log_time")
				&& !json_log.isNull("log_user")
				&& !json_log.isNull("log_action")) {
			System.out.println("ok");
		} else {
			System.out.println("fail");
		}
		// optString returns an empty string rather than throwing when a key is missing.
		System.out.println("log_action:" + json_log.optString("log_action"));
		System.out.println("log_date:" + json_log.optString("log_date"));
		System.out.println("log_time:" + json_log.optString("log_time"));
		System.out.println("log_user:" + json_log.optString("log_user"));
		System.out.println("-------------------------------------------");

		String wt = "This is my first file test";
		FileOperate fp = new FileOperate("D:\\");
		try {

			// getBytes uses the platform default charset. An IOException from the write is
			// printed, not rethrown.
			fp.writeFile("tester.text", wt.getBytes());
		} catch (IOException e) {
			System.out.println("Error:" + e.getMessage());
			e.printStackTrace();
		}

	}
}
