package com.bm.laboa.network;

import com.lidroid.xutils.http.RequestParams;

public class IO_Parameter {
	private Class<?> c;
	private int tag;
	private String url = "";
	private RequestParams params = null;

	public IO_Parameter(Class<?> c, int tag) {
		super();
		this.c = c;
		this.tag = tag;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the tag
	 */
	public int getTag() {
		return tag;
	}

	/**
	 * @return the c
	 */
	public Class<?> getC() {
		return c;
	}

	public RequestParams getParams() {
		return params;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	/**
	 * @param tag
	 *            the tag to set
	 */
	public void setTag(int tag) {
		this.tag = tag;
	}

	/**
	 * @param c
	 *            the c to set
	 */
	public void setC(Class<?> c) {
		this.c = c;
	}

}
