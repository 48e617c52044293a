/*
 * Read-only session values: Publish_YesFragment sends userid, teamid, tokenid and status (as flag)
 * from MainApp.login with each list request.
 */
package com.bm.laboa.entity;

public class Login {

	private String userid = "";
	private String tokenid = "";
	private String orgaid = "";
	private String teamid = "";
	private String status = "";

	public String getUserid() {
		return userid;
	}

	public String getTokenid() {
		return tokenid;
	}

	public String getOrgaid() {
		return orgaid;
	}

	public String getTeamid() {
		return teamid;
	}

	public String getStatus() {
		return status;
	}
}
