/*
 * Serializable read-only row holding id, name, version, num, status and applydate as strings that
 * default to "", with getters but no setters.
 */
package com.bm.laboa.entity;

import java.io.Serializable;

public class Buyer_list_info implements Serializable {

	private String id = "";
	private String name = "";
	private String version = "";
	private String num = "";
	private String status = "";
	private String applydate = "";

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getNum() {
		return num;
	}

	public String getStatus() {
		return status;
	}

	public String getApplydate() {
		return applydate;
	}
}
