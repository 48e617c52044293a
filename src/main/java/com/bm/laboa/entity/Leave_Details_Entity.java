/*
 * Extends BaseEntity, adds Serializable, and carries one Leave_Details in data, which is null
 * until setData is called.
 */
package com.bm.laboa.entity;

import com.bm.laboa.network.BaseEntity;

import java.io.Serializable;

public class Leave_Details_Entity extends BaseEntity implements Serializable{

	private Leave_Details data=null;

	public Leave_Details getData() {
		return data;
	}

	public void setData(Leave_Details data) {
		this.data = data;
	}
	
	
}
