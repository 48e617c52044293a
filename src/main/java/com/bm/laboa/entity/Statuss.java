package com.bm.laboa.entity;

public class Statuss {

	private String status = "";

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
