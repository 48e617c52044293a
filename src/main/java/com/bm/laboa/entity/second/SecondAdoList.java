/*
 * Nests one level deeper than AdoLists: a team string over a list of AdoLists, each of which holds
 * its own team and AdoList entries.
 */
package com.bm.laboa.entity.second;

import java.io.Serializable;
import java.util.List;

public class SecondAdoList implements Serializable{
	private List<AdoLists> adoList=null;

	private String team="";

	public List<AdoLists> getAdoList() {
		return adoList;
	}

	public void setAdoList(List<AdoLists> adoList) {
		this.adoList = adoList;
	}

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}
	
	
}
