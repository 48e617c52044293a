/*
 * Holds an int date, a mark flag and a type string. The only constructor sets all three, so the
 * field initializers are replaced at once, and the setters change the values later.
 */
package com.bm.laboa.entity;

public class DataEntity {
	private int date=0;
	private boolean isMark=false;
	private String type="";
	
	
	public DataEntity(int date, boolean isMark, String type) {
		super();
		this.date = date;
		this.isMark = isMark;
		this.type = type;
	}
	public int getDate() {
		return date;
	}
	public void setDate(int date) {
		this.date = date;
	}
	public boolean isMark() {
		return isMark;
	}
	public void setMark(boolean isMark) {
		this.isMark = isMark;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
}
