/*
 * Wraps a list of Buyer_Details in a data field with plain get and set access, without extending
 * BaseEntity.
 */
package com.bm.laboa.entity;

import java.util.List;

public class BuyerSendEntity {

	List<Buyer_Details> data = null;

	public List<Buyer_Details> getData() {
		return data;
	}

	public void setData(List<Buyer_Details> data) {
		this.data = data;
	}

	
}
