package com.bm.laboa.entity;

/**
 * One booking of a device's day: the booker (as AdoList) with its hours.
 */
public class Fixing_Details extends AdoList {

	private String applydate = "";
	private String alltime = "";

	public String getApplydate() {
		return applydate;
	}

	public String getAlltime() {
		return alltime;
	}
}
