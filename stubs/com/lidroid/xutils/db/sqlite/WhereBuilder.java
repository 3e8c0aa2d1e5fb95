// Working replacement of the xUtils 2 class WhereBuilder for this project, written from the project's callers.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;

/** One condition of a DELETE; its value is bound as a parameter. */
public class WhereBuilder {
	private final String column;
	private final String op;
	private final Object value;

	private WhereBuilder(String column, String op, Object value) {
		this.column = column;
		this.op = op;
		this.value = value;
	}

	/** op is an SQL comparison such as "="; the value is bound to a "?". */
	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder(column, op, value);
	}

	public String[] getArgs() {
		return new String[] { String.valueOf(DbUtils.columnValue(value)) };
	}

	@Override
	public String toString() {
		return "\"" + column + "\" " + op + " ?";
	}
}
