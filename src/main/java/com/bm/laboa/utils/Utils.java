/*
 * Static helpers for Android screens: short toasts, one shared progress dialog, a connectivity
 * check, dp-to-pixel conversion and a mobile-number format check.
 */
package com.bm.laboa.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Utils {
	/**
	 * The single dialog that showProgressDialog creates and closeDialog dismisses, so a second
	 * show first closes the dialog tracked before it.
	 */
	private static ProgressDialog mDialog;

	public static void makeToastAndShow(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showProgressDialog(Context context) {
		closeDialog();
		mDialog = new ProgressDialog(context);
		mDialog.setMessage("正在加载...");
		mDialog.show();
	}

	public static void closeDialog() {
		if (mDialog != null) {
			try {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (Exception e) {
			}
			// Dismiss errors are swallowed and the reference is cleared anyway, so the next show
			// starts a new dialog.
			mDialog = null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncation rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 =
		// 5px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean checkPhoneNum(String num) {
		// Exactly 11 digits, starting with 1 and then 3 to 9; a null num throws.
		return num.matches("^1[3-9]\\d{9}$");
	}
}
