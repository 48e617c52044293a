/*
 * Serializable counterpart of Second: a team string and a list of AdoList entries from the parent
 * entity package.
 */
package com.bm.laboa.entity.second;

import com.bm.laboa.entity.AdoList;

import java.io.Serializable;
import java.util.List;

public class AdoLists implements Serializable{

	/**
	 * The list is package-private, unlike team, so classes in this package can reach it without
	 * the getter.
	 */
	List<AdoList> adoList=null;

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
