/*
 * Holds one pid together with the check state the list shows for it; the pid is fixed at
 * construction and only the check state can change.
 */
package com.jalvitra.screen.logging.list;

import com.jalvitra.model.Pid;

/**
 * One row of a pid list with a check box: the pid and whether the user checked it.
 * A new row starts unchecked.
 */
public class LogListRow {

	private Pid pid;
	private boolean checked;

	public LogListRow(Pid pid) {
		this.pid = pid;
		this.checked = false;
	}

	public Pid getPid() {
		return pid;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
