package com.jalvitra.database.update;

import android.content.ContentValues;

public class UPidValue extends DBUpdate {

	private String mode;
	private String pid;
	private String unit;

	private static final String TABLE_NAME = "pid_values";
	private static final String COLUMN_MODE = "mode";
	private static final String COLUMN_PID = "pid";
	private static final String COLUMN_UNIT = "unit";

	public UPidValue(String mode, String pid, String unit, ContentValues contentValues) {

		super(contentValues);
		this.mode = mode;
		this.pid = pid;
		this.unit = unit;
	}

	@Override
	protected String getTableName() {

		return TABLE_NAME;
	}

	@Override
	protected String getWhereClause() {

		// A pid can have several value rows, and the unit picks which of them is updated. The same
		// pid can stand under several modes, so the mode picks the row too.
		return COLUMN_MODE + " = ? AND " + COLUMN_PID + " = ? AND " + COLUMN_UNIT + " = ?";
	}

	@Override
	protected String[] getWhereArgs() {

		return new String[] { mode, pid, unit };
	}

}
