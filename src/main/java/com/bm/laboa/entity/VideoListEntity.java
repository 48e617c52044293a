/*
 * Wraps a list of Video items under data; the list is null until set.
 */
package com.bm.laboa.entity;

import com.bm.laboa.mediautils.Video;
import java.util.List;

public class VideoListEntity {

	private List<Video> data = null;

	public List<Video> getData() {
		return data;
	}

	public void setData(List<Video> data) {
		this.data = data;
	}
}
