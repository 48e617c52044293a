// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the body parameters of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> params = new ArrayList<String[]>();
	private final List<Object[]> files = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		params.add(new String[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, File file) {
		files.add(new Object[] { name, file });
	}

	public List<String[]> getParams() {
		return params;
	}

	public List<Object[]> getFiles() {
		return files;
	}
}
