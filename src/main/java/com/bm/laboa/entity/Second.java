/*
 * Groups a list of AdoList entries under a team string; the list starts null and the team empty.
 */
package com.bm.laboa.entity;

import java.util.List;

public class Second {
	private List<AdoList> adoList=null;

	private String team="";

	public List<AdoList> getAdoList() {
		return adoList;
	}

	public void setAdoList(List<AdoList> adoList) {
		this.adoList = adoList;
	}

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}
	
	
}
