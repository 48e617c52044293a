package com.bm.laboa.entity;

/**
 * A reader or a comment of a log: the user (as AdoList) with the comment's text and time.
 */
public class LogDetail_List extends AdoList {

	private String content = "";
	private String createtime = "";

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}
}
