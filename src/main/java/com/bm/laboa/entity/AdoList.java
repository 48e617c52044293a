/*
 * Serializable record for a person: id, name, picture URL and phone. Every field starts as an
 * empty string, so a getter returns "" rather than null when nothing was set; Fixing_Details and
 * LogDetail_List extend it.
 */
package com.bm.laboa.entity;

import java.io.Serializable;

public class AdoList implements Serializable {

	private String id = "";
	private String username = "";
	private String picurl = "";
	private String cellphone = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}
}
