/*
 * One page of results: isNext is true while currentpage differs from totalpage, for example on
 * page 2 of 5.
 */
package com.bm.laboa.entity;

import java.io.Serializable;
import java.util.List;

public class Buyer_list implements Serializable {

	private int totalpage;
	private int currentpage;
	private int totalnum;
	private List<Buyer_list_info> info = null;

	public boolean isNext() {
		return currentpage != totalpage;
	}

	public List<Buyer_list_info> getInfo() {
		return info;
	}
}
