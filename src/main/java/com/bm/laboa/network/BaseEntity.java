/*
 * Common answer fields: status starts at -1, so an answer where it is never filled never equals 0,
 * the success value callers test.
 */
package com.bm.laboa.network;

public class BaseEntity {
	private int status = -1;
	private String message;
	private int tag;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
