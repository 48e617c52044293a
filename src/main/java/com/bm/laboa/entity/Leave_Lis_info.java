/*
 * Serializable leave record read by Leave_list_Adapter, which shows title, starttime, endtime and
 * createtime and maps status to a label and a color. The adapter does not display id, reason,
 * starttype or endtype. All fields default to "" and have getters only.
 */
package com.bm.laboa.entity;

import java.io.Serializable;

public class Leave_Lis_info implements Serializable {

	private String id = "";
	private String title = "";
	private String reason = "";
	private String starttime = "";
	private String starttype = "";
	private String endtime = "";
	private String endtype = "";
	private String status = "";
	private String createtime = "";

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getReason() {
		return reason;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getStarttype() {
		return starttype;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getEndtype() {
		return endtype;
	}

	public String getStatus() {
		return status;
	}

	public String getCreatetime() {
		return createtime;
	}
}
