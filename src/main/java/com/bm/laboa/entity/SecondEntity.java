/*
 * Extends BaseEntity with a list of Second groups in data, null until set.
 */
package com.bm.laboa.entity;

import com.bm.laboa.network.BaseEntity;

import java.util.List;

public class SecondEntity extends BaseEntity{
	private List<Second> data=null;

	public List<Second> getData() {
		return data;
	}

	public void setData(List<Second> data) {
		this.data = data;
	}
	
	
}
