/*
 * Extends BaseEntity with one Fixing_Lists page in data, null until setData is called.
 */
package com.bm.laboa.entity;

import com.bm.laboa.network.BaseEntity;

public class Fixing_Lists_Entity extends BaseEntity{

	private Fixing_Lists data=null;

	public Fixing_Lists getData() {
		return data;
	}

	public void setData(Fixing_Lists data) {
		this.data = data;
	}
	
	
}
