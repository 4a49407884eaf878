package com.jalvitra.database.update;

import android.content.ContentValues;

public class UPid extends DBUpdate {

	private String pid;

	private static final String TABLE_NAME = "pids";
	public static final String COLUMN_MODE = "mode";
	public static final String COLUMN_PID = "pid";
	public static final String COLUMN_RETURN_BYTES = "return_bytes";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_ACRONYM = "acronym";

	public UPid(String pid, ContentValues contentValues) {
		super(contentValues);
		this.pid = pid;
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getWhereClause() {
		// Matches on pid alone, so rows with that pid are updated under every mode.
		return COLUMN_PID + " = ?";
	}

	@Override
	protected String[] getWhereArgs() {
		// String.valueOf turns a null pid into the text "null".
		return new String[] { String.valueOf(pid) };
	}
}
