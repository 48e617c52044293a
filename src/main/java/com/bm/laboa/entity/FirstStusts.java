/*
 * Read-only holder of eight string fields, among them logstatus, score, plan, projectname and
 * process. Each defaults to "" and has only a getter, so nothing in the class itself changes them.
 */
package com.bm.laboa.entity;

public class FirstStusts {

	private String id = "";
	private String logstatus = "";
	private String createtime = "";
	private String score = "";
	private String username = "";
	private String plan = "";
	private String projectname = "";
	private String process = "";

	public String getId() {
		return id;
	}

	public String getLogstatus() {
		return logstatus;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getScore() {
		return score;
	}

	public String getUsername() {
		return username;
	}

	public String getPlan() {
		return plan;
	}

	public String getProjectname() {
		return projectname;
	}

	public String getProcess() {
		return process;
	}
}
