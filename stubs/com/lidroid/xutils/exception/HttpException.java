// Working replacement of the xUtils 2 class HttpException for this project, written from the project's callers.
package com.lidroid.xutils.exception;

/** A failed request: an HTTP status of 300 or above, or an I/O error. */
public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
