/*
 * Extends BaseEntity, adds Serializable, and carries two separate lists of LogDetail_List, data1
 * and data2, each with its own getter and setter.
 */
package com.bm.laboa.entity;

import com.bm.laboa.network.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class LogDetail_ListEntity extends BaseEntity implements Serializable{

	/**
	 * Both lists are package-private with no initializer, so they are null until set.
	 */
	List<LogDetail_List> data1;
	List<LogDetail_List> data2;
	public List<LogDetail_List> getData1() {
		return data1;
	}
	public void setData1(List<LogDetail_List> data1) {
		this.data1 = data1;
	}
	public List<LogDetail_List> getData2() {
		return data2;
	}
	public void setData2(List<LogDetail_List> data2) {
		this.data2 = data2;
	}
	
	

}
