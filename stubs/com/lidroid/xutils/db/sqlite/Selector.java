// Working replacement of the xUtils 2 class Selector for this project, written from the project's callers.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

/** A SELECT over one entity's table; the values of the conditions are bound as parameters. */
public class Selector {
	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();
	private String orderBy = "";
	private String limit = "";

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** op is an SQL comparison such as "="; the value is bound to a "?". */
	public Selector where(String column, String op, Object value) {
		return and(column, op, value);
	}

	public Selector and(String column, String op, Object value) {
		where.append(where.length() == 0 ? " WHERE " : " AND ");
		where.append('"').append(column).append("\" ").append(op).append(" ?");
		args.add(String.valueOf(DbUtils.columnValue(value)));
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy = " ORDER BY \"" + column + "\"" + (desc ? " DESC" : "");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = " LIMIT " + limit;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}

	@Override
	public String toString() {
		return "SELECT * FROM \"" + DbUtils.tableName(entityType) + "\"" + where + orderBy + limit;
	}
}
