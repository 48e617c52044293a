/*
 * BaseActivity.doPostWork puts MainUrl in front of each request path.
 */
package com.bm.laboa.utils;

public class Constants {
	public static String MainUrl = "http://127.0.0.1:8080";
}
