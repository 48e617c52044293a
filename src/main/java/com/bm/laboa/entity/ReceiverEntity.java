/*
 * Serializable holder for seven strings: status, num and id, plus four extra_ fields for title,
 * id, notice id and status. Each string is read and written through its own getter and setter.
 */
package com.bm.laboa.entity;

import java.io.Serializable;

public class ReceiverEntity implements Serializable {

	/**
	 * All seven fields start as empty strings, so a fresh instance returns "" from every getter
	 * rather than null. Even num is stored as text, and callers get it back exactly as it was set.
	 */
	private String status = "";
	private String num = "";
	private String id = "";
	private String extra_title = "";
	private String extra_id = "";
	private String extra_noticeid = "";
	private String extra_status = "";

	public String getExtra_noticeid() {
		return extra_noticeid;
	}

	public void setExtra_noticeid(String extra_noticeid) {
		this.extra_noticeid = extra_noticeid;
	}

	public String getExtra_id() {
		return extra_id;
	}

	public String getExtra_title() {
		return extra_title;
	}

	public void setExtra_title(String extra_title) {
		this.extra_title = extra_title;
	}

	public void setExtra_id(String extra_id) {
		this.extra_id = extra_id;
	}

	public String getExtra_status() {
		return extra_status;
	}

	public void setExtra_status(String extra_status) {
		this.extra_status = extra_status;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
