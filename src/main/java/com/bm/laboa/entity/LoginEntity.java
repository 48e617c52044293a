/*
 * Extends BaseEntity with a single Login payload in data, null until set.
 */
package com.bm.laboa.entity;

import com.bm.laboa.network.BaseEntity;

public class LoginEntity extends BaseEntity {

	private Login data = null;

	public Login getData() {
		return data;
	}

	public void setData(Login data) {
		this.data = data;
	}
	
	
}
