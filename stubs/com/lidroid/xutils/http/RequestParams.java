// Working replacement of the xUtils 2 class RequestParams for this project, written from the project's callers.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parameters of one request, in the order added. A name added twice is sent twice. Query-string
 * parameters go in the URL; body parameters and files go in a POST body.
 */
public class RequestParams {
	private final List<Map.Entry<String, String>> queryParams = new ArrayList<Map.Entry<String, String>>();
	private final List<Map.Entry<String, String>> bodyParams = new ArrayList<Map.Entry<String, String>>();
	private final List<Map.Entry<String, File>> fileParams = new ArrayList<Map.Entry<String, File>>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new SimpleEntry<String, String>(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new SimpleEntry<String, String>(name, value));
	}

	/** Adds a file part; several files may share one name. The body is then sent as multipart. */
	public void addListCB(String name, File file) {
		fileParams.add(new SimpleEntry<String, File>(name, file));
	}

	public List<Map.Entry<String, String>> getQueryStringParams() {
		return queryParams;
	}

	public List<Map.Entry<String, String>> getBodyParams() {
		return bodyParams;
	}

	public List<Map.Entry<String, File>> getFileParams() {
		return fileParams;
	}
}
