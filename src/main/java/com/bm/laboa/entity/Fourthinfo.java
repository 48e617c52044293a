/*
 * Serializable read-only contact entry with userid, name, cellphone and picture URL; each is a
 * string that defaults to "" and has only a getter.
 */
package com.bm.laboa.entity;

import java.io.Serializable;

public class Fourthinfo implements Serializable {

	private String userid = "";
	private String name = "";
	private String cellphone = "";
	private String picurl = "";

	public String getUserid() {
		return userid;
	}

	public String getName() {
		return name;
	}

	public String getCellphone() {
		return cellphone;
	}

	public String getPicurl() {
		return picurl;
	}
}
