/*
 * Extends BaseEntity with one Leave_Lis page held in data, initially null.
 */
package com.bm.laboa.entity;

import com.bm.laboa.network.BaseEntity;

public class Leave_List_Entity extends BaseEntity{

	private Leave_Lis data=null;

	public Leave_Lis getData() {
		return data;
	}

	public void setData(Leave_Lis data) {
		this.data = data;
	}
	
	
}
