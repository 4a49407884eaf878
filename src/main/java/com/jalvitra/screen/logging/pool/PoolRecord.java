/*
 * Pairs the distinct pids found in one log file with all of its parsed rows, so both lists are
 * cached together under one key; the lists are kept by reference, and the setters replace either
 * one wholesale.
 */
package com.jalvitra.screen.logging.pool;

import com.jalvitra.model.Pid;

import java.util.ArrayList;

public class PoolRecord {

	private ArrayList<LogFileRow> logRows;
	private ArrayList<Pid> logPids;

	public PoolRecord(ArrayList<Pid> logPids, ArrayList<LogFileRow> logRows) {
		this.logPids = logPids;
		this.logRows = logRows;
	}

	public ArrayList<LogFileRow> getLogRows() {
		return logRows;
	}

	public void setLogRows(ArrayList<LogFileRow> logRows) {
		this.logRows = logRows;
	}

	public ArrayList<Pid> getLogPids() {
		return logPids;
	}

	public void setLogPids(ArrayList<Pid> logPids) {
		this.logPids = logPids;
	}
}
