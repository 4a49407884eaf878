/*
 * Template for read queries. Subclasses name the table and columns and turn the cursor into a
 * result. The other query parts default to no distinct, grouping, having, ordering or limit.
 * execute runs the query, moves to the first row, hands the cursor to createOutput and then closes
 * it.
 */
package com.jalvitra.database.selects;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

abstract class DBSelect<T> {

	abstract protected String getTableName();

	abstract protected String[] getColumns();

	protected boolean isDistinct() {
		return false;
	};

	protected String getWhereCondition() {
		return "";
	};

	protected String[] getWhereConditionArguments() {
		return null;
	};

	protected String getGroupBy() {
		return null;
	};

	protected String getHaving() {
		return null;
	};

	protected String getOrderBy() {
		return null;
	};

	protected String getLimit() {
		return null;
	};

	abstract protected T createOutput(Cursor cursor);

	public T execute(SQLiteDatabase database) {

		Cursor cursor = database.query(isDistinct(), getTableName(),
				getColumns(), getWhereCondition(),
				getWhereConditionArguments(), getGroupBy(), getHaving(),
				getOrderBy(), getLimit());

		cursor.moveToFirst();
		// Subclasses read rows until isAfterLast, so an empty result reads no row.
		T output = createOutput(cursor);
		cursor.close();

		return output;
	}

	protected boolean booleanFromInt(int intBool) {
		return intBool != 0;
	}

	protected Date parseDate(String dateString) throws ParseException {

		// A new formatter is made on each call, so no instance is shared between calls; text that
		// does not start with the yyyy-MM-dd pattern throws ParseException.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = dateFormat.parse(dateString);

		return date;
	}
}
