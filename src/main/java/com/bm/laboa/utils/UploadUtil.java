/*
 * Runs one upload on a background thread: params[0] is the target URL, and the files are streamed
 * one part at a time through a single reused buffer. onPostExecute then delivers the body, or
 * null, on the UI thread.
 */
package com.bm.laboa.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Posts the files as multipart/form-data (parts file0, file1 ... with their file names) and
 * hands the answer's body to the listener, or null when the request fails.
 */
public class UploadUtil extends AsyncTask<String, Void, String> {
	/**
	 * Separates the parts; the same value must appear in the Content-Type header and in every part
	 * delimiter.
	 */
	private static final String BOUNDARY = "----LabOAFormBoundary7MA4YWxkTrZu0gW";
	private List<File> files;
	private CallBackListener mCallBackListener;

	public UploadUtil(List<File> files, Context context, CallBackListener mCallBackListener) {
		this.files = files;
		this.mCallBackListener = mCallBackListener;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Allows 10 s to connect and 60 s between reads; a timeout is caught below and yields
			// null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(60000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			byte[] buf = new byte[8192];
			for (int i = 0; i < files.size(); i++) {
				File file = files.get(i);
				// Example for two files a.jpg and b.png: part file0 named a.jpg, then part file1
				// named b.png, each followed by CRLF, then the closing delimiter.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file" + i
						+ "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The trailing -- marks this as the last delimiter.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
			// Any status other than 200, including other 2xx codes, yields null without the body
			// being read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// Runs after success, after failure and after the null returns alike.
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		mCallBackListener.getBack(result);
	}

	public interface CallBackListener {
		void getBack(String code);
	}
}
