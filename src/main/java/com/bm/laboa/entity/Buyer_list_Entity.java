/*
 * Extends BaseEntity with a single Buyer_list payload, read and written through getData and
 * setData.
 */
package com.bm.laboa.entity;

import com.bm.laboa.network.BaseEntity;

public class Buyer_list_Entity extends BaseEntity {

	private Buyer_list data;

	public Buyer_list getData() {
		return data;
	}

	public void setData(Buyer_list data) {
		this.data = data;
	}
	
	
}
