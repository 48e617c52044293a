/*
 * Extends BaseEntity, adds Serializable, and carries one Publish_Yes_Lists page in data, which
 * starts null.
 */
package com.bm.laboa.entity;

import com.bm.laboa.network.BaseEntity;

import java.io.Serializable;

public class Publish_Yes_Lists_Entity extends BaseEntity implements Serializable{

	private Publish_Yes_Lists data=null;

	public Publish_Yes_Lists getData() {
		return data;
	}

	public void setData(Publish_Yes_Lists data) {
		this.data = data;
	}
	
	
}
