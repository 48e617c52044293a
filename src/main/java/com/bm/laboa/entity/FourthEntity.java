/*
 * Extends BaseEntity, adds Serializable, and carries one Fourthinfo payload in data through its
 * getter and setter.
 */
package com.bm.laboa.entity;

import com.bm.laboa.network.BaseEntity;

import java.io.Serializable;

public class FourthEntity extends BaseEntity implements Serializable{

	private Fourthinfo data;

	public Fourthinfo getData() {
		return data;
	}

	public void setData(Fourthinfo data) {
		this.data = data;
	}
	
}
