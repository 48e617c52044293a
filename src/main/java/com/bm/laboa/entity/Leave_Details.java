/*
 * Serializable holder for six strings: start and end time, start and end type, a reason and a
 * title. Each string is exposed through its own getter and setter.
 */
package com.bm.laboa.entity;

import java.io.Serializable;

public class Leave_Details implements Serializable{

	/**
	 * Every field starts as an empty string, so before any setter runs the getters return ""
	 * rather than null.
	 */
	private String endtime="";
	private String endtype="";
	private String reason="";
	private String starttime="";
	
	private String starttype="";
	private String title="";
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getEndtype() {
		return endtype;
	}
	public void setEndtype(String endtype) {
		this.endtype = endtype;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	
	public String getStarttype() {
		return starttype;
	}
	public void setStarttype(String starttype) {
		this.starttype = starttype;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
