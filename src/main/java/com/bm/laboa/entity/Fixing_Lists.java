/*
 * Serializable page of Fixing_Lists_info items, with total page, current page and total count
 * fields.
 */
package com.bm.laboa.entity;

import java.io.Serializable;
import java.util.List;

public class Fixing_Lists implements Serializable{

	private List<Fixing_Lists_info> info=null;
	private int totalpage;
	private int currentpage;
	private int totalnum;
	
	
	/**
	 * True whenever currentpage differs from totalpage: page 2 of 5 gives true, page 5 of 5 gives
	 * false.
	 */
	public boolean isNext() {
		return currentpage != totalpage;
	}

	public List<Fixing_Lists_info> getInfo() {
		return info;
	}

	public void setInfo(List<Fixing_Lists_info> info) {
		this.info = info;
	}
	
	
}
