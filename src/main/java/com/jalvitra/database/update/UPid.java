package com.jalvitra.database.update;

import android.content.ContentValues;

public class UPid extends DBUpdate {

	private String mode;
	private String pid;

	private static final String TABLE_NAME = "pids";
	public static final String COLUMN_MODE = "mode";
	public static final String COLUMN_PID = "pid";
	public static final String COLUMN_RETURN_BYTES = "return_bytes";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_ACRONYM = "acronym";

	public UPid(String mode, String pid, ContentValues contentValues) {
		super(contentValues);
		this.mode = mode;
		this.pid = pid;
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getWhereClause() {
		// The same pid can stand under several modes, so the mode picks the row too.
		return COLUMN_MODE + " = ? AND " + COLUMN_PID + " = ?";
	}

	@Override
	protected String[] getWhereArgs() {
		// String.valueOf turns a null mode or pid into the text "null".
		return new String[] { String.valueOf(mode), String.valueOf(pid) };
	}
}
