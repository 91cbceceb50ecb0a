// Stand-in replacement for xUtils' Selector: one WHERE condition on an entity's table.
package com.lidroid.xutils.db.sqlite;

public class Selector<T> {

	private final Class<T> entityType;
	private String whereClause;
	private String[] whereArgs;

	private Selector(Class<T> entityType) {
		this.entityType = entityType;
	}

	public static <T> Selector<T> from(Class<T> entityType) {
		return new Selector<T>(entityType);
	}

	public Selector<T> where(String column, String op, Object value) {
		// Only comparison operators pass here; xUtils also accepts operators such as LIKE, IN and
		// BETWEEN.
		if (!(column + " " + op).matches("\\w+ (=|!=|<>|<=?|>=?)")) {
			throw new IllegalArgumentException(column + " " + op);
		}
		whereClause = column + " " + op + " ?";
		whereArgs = new String[] { value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value == null ? null : value.toString() };
		return this;
	}

	public Class<T> getEntityType() {
		return entityType;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}
}
