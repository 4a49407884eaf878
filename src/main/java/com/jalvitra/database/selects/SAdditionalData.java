/*
 * Reads every additional_data row into an AdditionalData object, one per row, in cursor order; an
 * empty table gives an empty list.
 */
package com.jalvitra.database.selects;

import android.database.Cursor;

import com.jalvitra.model.AdditionalData;

import java.util.ArrayList;
import java.util.List;

public class SAdditionalData extends DBSelect<List<AdditionalData>> {

	private static final String TABLE_NAME = "additional_data";
	private static final String COLUMN_MODE = "mode";
	private static final String COLUMN_PID = "pid";
	private static final String COLUMN_REFRESH_RATE = "refresh_rate";
	private static final String COLUMN_VALUE_STEP = "value_step";

	@Override
	protected String getTableName() {

		return TABLE_NAME;
	}

	@Override
	protected String[] getColumns() {

		// createOutput reads by position in this array: 0 mode, 1 pid, 2 refresh rate, 3 value
		// step.
		final String[] COLUMNS = new String[] { COLUMN_MODE, COLUMN_PID,
				COLUMN_REFRESH_RATE, COLUMN_VALUE_STEP };

		return COLUMNS;
	}

	@Override
	protected List<AdditionalData> createOutput(Cursor cursor) {

		List<AdditionalData> additionalDataList = new ArrayList<AdditionalData>();
		AdditionalData additionalData;

		// Starts on the row execute moved to and advances once at the end of each pass.
		while (cursor.isAfterLast() == false) {

			// Mode and pid go to the constructor; the two numbers are set afterwards.
			additionalData = new AdditionalData(cursor.getString(0),
					cursor.getString(1));

			additionalData.setRefreshRate(cursor.getInt(2));
			additionalData.setValue_step(cursor.getInt(3));
			
			additionalDataList.add(additionalData);

			cursor.moveToNext();
		}

		return additionalDataList;
	}

}
