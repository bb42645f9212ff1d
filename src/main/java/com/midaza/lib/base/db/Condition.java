package com.midaza.lib.base.db;

import java.util.ArrayList;
import java.util.List;

/**
 * A where clause built step by step, e.g. new Condition().equal("id", id).and().equal("roomId", roomId).
 * Values are kept apart from the clause and bound as query parameters.
 */
public class Condition {
	StringBuilder where = new StringBuilder();
	List<String> args = new ArrayList<String>();
	String orderBy;

	/**
	 * A null value matches rows whose column is NULL.
	 */
	public Condition equal(String column, Object value) {
		if (value == null) {
			where.append(column).append(" IS NULL");
		} else {
			where.append(column).append(" = ?");
			args.add(String.valueOf(value));
		}
		return this;
	}

	public Condition and() {
		where.append(" AND ");
		return this;
	}

	/**
	 * The ORDER BY text without the keywords, e.g. "time desc".
	 */
	public Condition orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}
}
