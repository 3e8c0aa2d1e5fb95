// Working replacement of the xUtils 2 class DbException for this project, written from the project's callers.
package com.lidroid.xutils.exception;

/** A failed DbUtils call; the cause is the SQLite or reflection error. */
public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
