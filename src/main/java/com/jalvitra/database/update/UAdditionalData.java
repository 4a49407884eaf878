package com.jalvitra.database.update;

import android.content.ContentValues;

public class UAdditionalData extends DBUpdate {

	private String pid;

	private static final String TABLE_NAME = "additional_data";
	public static final String COLUMN_MODE = "mode";
	public static final String COLUMN_PID = "pid";
	public static final String COLUMN_REFRESH_RATE = "refresh_rate";
	public static final String COLUMN_VALUE_STEP = "value_step";

	public UAdditionalData(String pid, ContentValues contentValues) {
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
