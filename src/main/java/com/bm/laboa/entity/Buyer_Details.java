/*
 * Plain holder of six string fields (name, version, num, vender, content and type), each with a
 * getter and a setter.
 */
package com.bm.laboa.entity;

public class Buyer_Details {

	/**
	 * Every field starts as "", so a getter returns an empty string rather than null for any value
	 * never set.
	 */
	private String name = "";
	private String version = "";
	private String num = "";
	private String vender = "";
	private String content = "";
	private String type = "";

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

	public String getVender() {
		return vender;
	}

	public void setVender(String vender) {
		this.vender = vender;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
