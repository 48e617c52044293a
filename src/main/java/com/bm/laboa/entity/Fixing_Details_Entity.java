/*
 * Extends BaseEntity with a list of Fixing_Details in data; the list starts null, not empty.
 */
package com.bm.laboa.entity;

import com.bm.laboa.network.BaseEntity;

import java.util.List;

public class Fixing_Details_Entity extends BaseEntity{
	private List<Fixing_Details> data=null;

	public List<Fixing_Details> getData() {
		return data;
	}

	public void setData(List<Fixing_Details> data) {
		this.data = data;
	}
	
	
}
