/*
 * isEmpty treats null and whitespace-only text as empty. getImei returns the device id, or the
 * given fallback when that id is empty or any exception is thrown while reading it.
 */
package com.bm.laboa.receiver;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ExampleUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static String getImei(Context context, String imei) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return isEmpty(id) ? imei : id;
		} catch (Exception e) {
			return imei;
		}
	}
}
