// Working replacement of the xUtils 2 class HttpRequest for this project, written from the project's callers.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
