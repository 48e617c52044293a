/*
 * Serializable media record built by ImageProvider (type "1") and VideoProvider (type "2"). Both
 * pass width 0, height 0 and content "", and both set smallpath to the same value as path.
 */
package com.bm.laboa.mediautils;

import java.io.Serializable;

public class Video implements Serializable {
	private String title;
	private String displayName;
	private String mimeType;
	private String path;
	/**
	 * The full constructor does not set this field; it stays null unless setSmallpath is called.
	 */
	private String smallpath;
	private String type;
	private int width;
	private int height;
	private String content;
	/**
	 * Holds DATE_ADDED from the media store as text; that column counts seconds since the epoch,
	 * not milliseconds.
	 */
	private String data_added;

	/**
	 * Leaves every field at its default: null strings and 0 sizes.
	 */
	public Video() {
	}

	public Video(String title, String displayName, String mimeType, String path, String type,
			int width, int height, String content, String data_added) {
		this.title = title;
		this.displayName = displayName;
		this.mimeType = mimeType;
		this.path = path;
		this.type = type;
		this.width = width;
		this.height = height;
		this.content = content;
		this.data_added = data_added;
	}

	public String getTitle() {
		return title;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSmallpath() {
		return smallpath;
	}

	public void setSmallpath(String smallpath) {
		this.smallpath = smallpath;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getData_added() {
		return data_added;
	}
}
