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

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getStatus() {
		return status;
	}

	public String getApplydate() {
		return applydate;
	}
}
