/*
 * Extends BaseEntity with one ComposeLog in data, which stays null until setData is called.
 */
package com.bm.laboa.entity;

import com.bm.laboa.network.BaseEntity;

public class ComposeLogEntity extends BaseEntity{

	private ComposeLog data=null;

	public ComposeLog getData() {
		return data;
	}

	public void setData(ComposeLog data) {
		this.data = data;
	}
	
	
}
