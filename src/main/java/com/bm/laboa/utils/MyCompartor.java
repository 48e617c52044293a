/*
 * Orders videos newest first by their added value parsed as a number, breaking ties by title in
 * English collation order.
 */
package com.bm.laboa.utils;

import com.bm.laboa.mediautils.Video;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class MyCompartor implements Comparator<Video> {

	@Override
	public int compare(Video lhs, Video rhs) {

		double result = Double.parseDouble(rhs.getData_added())
				- Double.parseDouble(lhs.getData_added());
		if (result == 0) {
			Collator ca = Collator.getInstance(Locale.ENGLISH);
			// 先比较添加时间 如果相等 则比较标题
			result = ca.compare(lhs.getTitle(), rhs.getTitle());
		}
		// For example, lhs added 200 and rhs added 100 give -100, so lhs sorts first.
		return (int) result;
	}

}
