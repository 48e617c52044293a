/*
 * Extends BaseEntity with one Buyer_Details payload in data, which stays null until setData is
 * called.
 */
package com.bm.laboa.entity;

import com.bm.laboa.network.BaseEntity;

public class Buyer_Details_Entity extends BaseEntity{

	private Buyer_Details data=null;

	public Buyer_Details getData() {
		return data;
	}

	public void setData(Buyer_Details data) {
		this.data = data;
	}

	
}
