/*
 * Serializable page of Publish_Yes_Info items, with total page, current page and total count
 * fields.
 */
package com.bm.laboa.entity;

import java.io.Serializable;
import java.util.List;

public class Publish_Yes_Lists implements Serializable{
	private List<Publish_Yes_Info> info=null;
	private int totalpage;
	private int currentpage;
	private int totalnum;
	
	
	/**
	 * Compares currentpage with totalpage: page 1 of 3 gives true, page 3 of 3 gives false.
	 */
	public boolean isNext() {
		return currentpage != totalpage;
	}

	public List<Publish_Yes_Info> getInfo() {
		return info;
	}

	public void setInfo(List<Publish_Yes_Info> info) {
		this.info = info;
	}
	
	
}
