/*
 * Answer type that adds a title and a list of Video items to the status, message and tag it gets
 * from BaseEntity.
 */
package com.bm.laboa.entity;

import com.bm.laboa.mediautils.Video;
import com.bm.laboa.network.BaseEntity;
import java.util.List;

public class LogDetailEntity extends BaseEntity {

	private String title = "";
	private List<Video> data = null;

	public String getTitle() {
		return title;
	}

	public List<Video> getData() {
		return data;
	}
}
