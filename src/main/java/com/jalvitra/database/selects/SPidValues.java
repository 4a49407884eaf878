/*
 * Loads every pid_values row into a PidValue object, one per row, in cursor order; an empty table
 * gives an empty list.
 */
package com.jalvitra.database.selects;

import android.database.Cursor;

import com.jalvitra.model.PidValue;

import java.util.ArrayList;
import java.util.List;

public class SPidValues extends DBSelect<List<PidValue>> {

	private static final String TABLE_NAME = "pid_values";
	private static final String COLUMN_MODE = "mode";
	private static final String COLUMN_PID = "pid";
	private static final String COLUMN_MIN = "min_value";
	private static final String COLUMN_MAX = "max_value";
	private static final String COLUMN_DECIMALS = "decimals";
	private static final String COLUMN_UNIT = "unit";
	private static final String COLUMN_FORMULA = "formula";

	@Override
	protected String getTableName() {

		return TABLE_NAME;
	}

	@Override
	protected String[] getColumns() {

		// createOutput reads by position in this array: 0 mode, 1 pid, 2 min, 3 max, 4 decimals, 5
		// unit, 6 formula.
		final String[] COLUMNS = new String[] { COLUMN_MODE, COLUMN_PID,
				COLUMN_MIN, COLUMN_MAX, COLUMN_DECIMALS, COLUMN_UNIT,
				COLUMN_FORMULA };

		return COLUMNS;
	}

	@Override
	protected List<PidValue> createOutput(Cursor cursor) {

		List<PidValue> pidValuesList = new ArrayList<PidValue>();
		PidValue pidValue;

		// Starts on the row execute moved to; the moveToNext at the bottom advances one row per
		// pass.
		while (cursor.isAfterLast() == false) {

			pidValue = new PidValue(cursor.getString(0), cursor.getString(1));

			// Min and max are kept as text, while decimals is read as an int.
			pidValue.setMin_value(cursor.getString(2));
			pidValue.setMax_value(cursor.getString(3));
			pidValue.setDecimals(cursor.getInt(4));
			pidValue.setUnit(cursor.getString(5));
			pidValue.setFormula(cursor.getString(6));

			pidValuesList.add(pidValue);

			cursor.moveToNext();
		}

		return pidValuesList;
	}

}
