/*
 * Serializable log row for the lists in Publish_YesFragment and Publish_NoFragment.
 * Publish_YesFragment overwrites userid with the logged-in user's id before putting the row into a
 * Bundle. It also parses scorestatus with Integer.parseInt, so scorestatus must hold an integer
 * string; the default "" would throw NumberFormatException.
 */
package com.bm.laboa.entity;

import java.io.Serializable;

public class Publish_Yes_Info implements Serializable {

	private String id = "";
	private String userid = "";
	private String username = "";
	private String title = "";
	private String plan = "";
	private String createtime = "";
	private String score = "";
	private String scorestatus = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public String getTitle() {
		return title;
	}

	public String getPlan() {
		return plan;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScorestatus() {
		return scorestatus;
	}
}
