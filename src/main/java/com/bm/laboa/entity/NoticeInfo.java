/*
 * Serializable notice row holding id, noticeid, title, status and createtime as strings that
 * default to ""; it has getters only and no setters.
 */
package com.bm.laboa.entity;

import java.io.Serializable;

public class NoticeInfo implements Serializable {

	private String id = "";
	private String noticeid = "";
	private String title = "";
	private String status = "";
	private String createtime = "";

	public String getId() {
		return id;
	}

	public String getNoticeid() {
		return noticeid;
	}

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}

	public String getCreatetime() {
		return createtime;
	}
}
