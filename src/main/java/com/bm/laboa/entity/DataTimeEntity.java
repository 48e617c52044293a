/*
 * Extends BaseEntity with a list of Statuss items in data, null until set.
 */
package com.bm.laboa.entity;

import com.bm.laboa.network.BaseEntity;

import java.util.List;

public class DataTimeEntity extends BaseEntity{

	List<Statuss> data = null;

	public List<Statuss> getData() {
		return data;
	}

	public void setData(List<Statuss> data) {
		this.data = data;
	}

	
}
