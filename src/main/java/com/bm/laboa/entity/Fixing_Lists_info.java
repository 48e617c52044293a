/*
 * Serializable read-only row with id, name, picture URL and status; all are strings that default
 * to "" and have getters only.
 */
package com.bm.laboa.entity;

import java.io.Serializable;

public class Fixing_Lists_info implements Serializable {

	private String id = "";
	private String name = "";
	private String picurl = "";
	private String status = "";

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getStatus() {
		return status;
	}
}
