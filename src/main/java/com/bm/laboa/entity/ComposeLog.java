/*
 * Serializable holder for one log id string, empty rather than null by default.
 */
package com.bm.laboa.entity;

import java.io.Serializable;

public class ComposeLog implements Serializable{
	private String logid="";

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}
	

}
