/*
 * Serializable page of Leave_Lis_info entries, with totalpage, currentpage and totalnum counters.
 */
package com.bm.laboa.entity;

import java.io.Serializable;
import java.util.List;

public class Leave_Lis implements Serializable{

	private List<Leave_Lis_info> info=null;
	private int totalpage;
	private int currentpage;
	private int totalnum;
	
	
	/**
	 * Returns true while currentpage and totalpage differ: page 3 of 4 gives true, page 4 of 4
	 * gives false.
	 */
	public boolean isNext() {
		return currentpage != totalpage;
	}

	public List<Leave_Lis_info> getInfo() {
		return info;
	}

	public void setInfo(List<Leave_Lis_info> info) {
		this.info = info;
	}
	
	
}
