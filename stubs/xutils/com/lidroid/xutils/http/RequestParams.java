/* Stand-in for xUtils 2, which no registry reachable here serves: only the members that the app calls. */
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, File file) {
		// Keeps the raw File under its name, unlike xUtils 2, which wraps it in a FileBody when
		// added.
		fileParams.put(name, file);
	}

	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public List<NameValuePair> getBodyParams() {
		return bodyParams;
	}

	public List<NameValuePair> getHeaders() {
		return headers;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}
}
