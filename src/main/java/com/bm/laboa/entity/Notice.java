/*
 * One page of notices: isNext is true while currentpage differs from totalpage, so it is false on
 * the last page.
 */
package com.bm.laboa.entity;

import java.io.Serializable;
import java.util.List;

public class Notice implements Serializable {

	private int totalpage;
	private int currentpage;
	private int totalnum;
	private List<NoticeInfo> info = null;

	public boolean isNext() {
		return currentpage != totalpage;
	}

	public List<NoticeInfo> getInfo() {
		return info;
	}
}
