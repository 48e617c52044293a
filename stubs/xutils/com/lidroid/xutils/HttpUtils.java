// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a real HTTP request off the main thread,
// answered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtils {
	private static final String BOUNDARY = "----xutilsboundary7d4a6d158c9";
	private long cacheExpiry;

	public void configCurrentHttpCacheExpiry(long expiry) {
		// The expiry is stored but request() never reads it, so every call goes to the network,
		// unlike xUtils, which caches GET answers for this long.
		cacheExpiry = expiry;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Returns nothing, unlike xUtils, whose send gives back an HttpHandler for cancelling the
	 * request; and only onSuccess or onFailure is called, never onStart or onLoading.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				String body = null;
				HttpException error = null;
				try {
					body = request(method, url, params);
				} catch (Exception e) {
					error = new HttpException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
				}
				final String result = body;
				final HttpException failure = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null)
							((RequestCallBack<String>) callBack).onSuccess(new ResponseInfo<String>(result));
						else
							callBack.onFailure(failure, failure.getMessage());
					}
				});
			}
		}, "HttpUtils").start();
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException {
		boolean multipart = params != null && !params.getFiles().isEmpty();
		String form = params == null ? "" : encode(params);
		if (method == HttpRequest.HttpMethod.GET && form.length() > 0)
			url += (url.contains("?") ? "&" : "?") + form;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + BOUNDARY
						: "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				if (multipart)
					writeMultipart(out, params);
				else
					out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code > 299)
				throw new IOException("HTTP " + code);
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static String encode(RequestParams params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : params.getParams()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
		}
		return sb.toString();
	}

	private static void writeMultipart(OutputStream out, RequestParams params) throws IOException {
		for (String[] p : params.getParams())
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p[0]
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + p[1] + "\r\n").getBytes("UTF-8"));
		for (Object[] f : params.getFiles()) {
			File file = (File) f[1];
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				out.write(readAll(in));
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;)
			bos.write(buf, 0, n);
		in.close();
		return bos.toByteArray();
	}
}
