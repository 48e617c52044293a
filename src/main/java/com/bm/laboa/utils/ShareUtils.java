/*
 * Reads and writes small values in two private preference files: "login" holds a name and a
 * password, and "all" holds four boolean flags and a string under "num". Each save opens the file,
 * edits one or two keys and commits, which writes synchronously. Each read supplies a default: "0"
 * for the login values, false for the flags and the empty string for num.
 */
package com.bm.laboa.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtils {

	/**
	 * Storing "0" for both values clears the login as far as onGetName is concerned, which is what
	 * the logout path in NetManager does.
	 */
	public static void onSaveName(Context mContext, String name, String password) {
		/* 创建存储器对象 */
		SharedPreferences sp = mContext.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("name", name);
		ed.putString("passWord", password);
		ed.commit();
	}

	public static String onGetName(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		String name = sp.getString("name", "0");
		String password = sp.getString("passWord", "0");
		// Either value being "0" counts as no login; otherwise the two are joined, so "user" and
		// "pw" give "user-pw".
		if (name.equals("0") || password.equals("0")) {
			return "0";
		} else {
			return name + "-" + password;
		}
	}

	/**
	 * The saved name and password as stored, each "0" when nothing is saved.
	 */
	public static String[] onGetNames(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		return new String[] { sp.getString("name", "0"), sp.getString("passWord", "0") };
	}

	/**
	 * The flag is stored under the key "fig"; onSave1, onSave2 and onSave3 use the keys "1", "2"
	 * and "3" in the same file.
	 */
	public static void onSave(Context mContext, boolean flag) {
		SharedPreferences sp = mContext.getSharedPreferences("all",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean("fig", flag);
		ed.commit();
	}

	public static boolean onGetSave(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("all",
				Context.MODE_PRIVATE);
		return sp.getBoolean("fig", false);
	}

	public static void onSave3(Context mContext, boolean flag) {
		SharedPreferences sp = mContext.getSharedPreferences("all",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean("3", flag);
		ed.commit();
	}

	public static boolean onGetSave3(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("all",
				Context.MODE_PRIVATE);
		return sp.getBoolean("3", false);
	}

	public static void onSave2(Context mContext, boolean flag) {
		SharedPreferences sp = mContext.getSharedPreferences("all",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean("2", flag);
		ed.commit();
	}

	public static boolean onGetSave2(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("all",
				Context.MODE_PRIVATE);
		return sp.getBoolean("2", false);
	}

	public static void onSave1(Context mContext, boolean flag) {
		SharedPreferences sp = mContext.getSharedPreferences("all",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean("1", flag);
		ed.commit();
	}

	public static boolean onGetSave1(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("all",
				Context.MODE_PRIVATE);
		return sp.getBoolean("1", false);
	}

	public static void onSaveNum(Context mContext, String num) {
		SharedPreferences sp = mContext.getSharedPreferences("all",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("num", num);
		ed.commit();
	}

	public static String onGetSaveNum(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("all",
				Context.MODE_PRIVATE);
		// Returns the empty string when no number has been saved.
		return sp.getString("num", "");
	}
}
