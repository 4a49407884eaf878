/*
 * Loads every pids row into a Pid and attaches its matching value rows and additional data. These
 * come from lists the ElmModel already holds, not from new queries, so those lists must be filled
 * before execute runs. Matching uses both mode and pid, since the same pid can appear under
 * several modes.
 */
package com.jalvitra.database.selects;

import android.database.Cursor;

import com.jalvitra.model.AdditionalData;
import com.jalvitra.model.ElmModel;
import com.jalvitra.model.Pid;
import com.jalvitra.model.PidValue;

import java.util.ArrayList;
import java.util.List;

public class SPids extends DBSelect<List<Pid>> {

	private ElmModel model;

	private static final String TABLE_NAME = "pids";
	private static final String COLUMN_MODE = "mode";
	private static final String COLUMN_PID = "pid";
	private static final String COLUMN_RETURN_BYTES = "return_bytes";
	private static final String COLUMN_DESCRIPTION = "description";
	private static final String COLUMN_ACRONYM = "acronym";

	public SPids(ElmModel model) {
		this.model = model;
	}

	@Override
	protected String getTableName() {

		return TABLE_NAME;
	}

	@Override
	protected String[] getColumns() {

		// createOutput reads by position in this array: 0 mode, 1 pid, 2 return bytes, 3
		// description, 4 acronym.
		final String[] COLUMNS = new String[] { COLUMN_MODE, COLUMN_PID,
				COLUMN_RETURN_BYTES, COLUMN_DESCRIPTION, COLUMN_ACRONYM };

		return COLUMNS;
	}

	@Override
	protected List<Pid> createOutput(Cursor cursor) {

		List<Pid> pidList = new ArrayList<Pid>();
		Pid pid;

		while (cursor.isAfterLast() == false) {

			pid = new Pid(cursor.getString(0), cursor.getString(1));

			pid.setReturn_bytes(cursor.getShort(2));
			pid.setDescription(cursor.getString(3));
			pid.setAcronym(cursor.getString(4));

			// Each pid scans the model's full lists, so work grows with rows times list size.
			pid.setValues(getPidValues(pid));
			pid.setAdditionalData(getAdditionalData(pid));

			pidList.add(pid);

			cursor.moveToNext();
		}

		return pidList;
	}

	/**
	 * Collects every model value with equal mode and pid, so a pid may get several values or an
	 * empty list.
	 */
	private List<PidValue> getPidValues(Pid pid) {

		List<PidValue> pidValues = new ArrayList<PidValue>();

		for (PidValue pv : model.getPidValues()) {
			if (pv.getMode().equals(pid.getMode())
					&& pv.getPid().equals(pid.getPid())) {
				pidValues.add(pv);
			}
		}

		return pidValues;
	}

	/**
	 * Returns the first entry with equal mode and pid, or null when none matches.
	 */
	private AdditionalData getAdditionalData(Pid pid) {

		AdditionalData result = null;

		for (AdditionalData additionalData : model.getAdditionalData()) {
			if (additionalData.getMode().equals(pid.getMode())
					&& additionalData.getPid().equals(pid.getPid())) {

				result = additionalData;
				break;
			}
		}

		return result;
	}

}
