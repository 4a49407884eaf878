/*
 * Base for single-table updates. Subclasses give the table and the where clause, and updateRow
 * writes the ContentValues to every row that matches.
 */
package com.jalvitra.database.update;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class DBUpdate {

	abstract protected String getTableName();

	abstract protected String getWhereClause();

	ContentValues contentValues;

	protected DBUpdate(ContentValues contentValues) {
		this.contentValues = contentValues;
	}

	protected String[] getWhereArgs() {
		return null;
	}

	public void updateRow(SQLiteDatabase database) {
		database.update(getTableName(), contentValues, getWhereClause(), getWhereArgs());
	}
}
