/*
 * Extends BaseEntity with one FirstStusts payload plus a separate scorestatus string.
 */
package com.bm.laboa.entity;

import com.bm.laboa.network.BaseEntity;

public class FirstStustsEntity extends BaseEntity{
	private FirstStusts data=null;
	/**
	 * Kept as a String that starts at "0" rather than empty, so an unset value reads as "0".
	 */
	private String scorestatus="0";

	public String getScorestatus() {
		return scorestatus;
	}

	public void setScorestatus(String scorestatus) {
		this.scorestatus = scorestatus;
	}
	public FirstStusts getData() {
		return data;
	}

	public void setData(FirstStusts data) {
		this.data = data;
	}
	
	
}
