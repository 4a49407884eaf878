/*
 * Holds one option row: the icon and title resource ids to display, plus the option code that
 * OptionsDialog passes back when the row is clicked.
 */
package com.jalvitra.screen.logging.manager.file.dialog.option;

public class DialogRow {

	private Integer iconResource;
	private Integer titleResource;
	/**
	 * Boxed Integer that the click handler unboxes, so setIntent(null) would make that unboxing
	 * throw NullPointerException.
	 */
	private Integer intent;

	public DialogRow(Integer iconResource, Integer titleResource) {
		super();
		this.iconResource = iconResource;
		this.titleResource = titleResource;
		// A row without setIntent reports detail.
		this.intent = OptionsDialog.OPTIONS_DETAIL;
	}

	public Integer getIconResource() {
		return iconResource;
	}

	public void setIconResource(Integer iconResource) {
		this.iconResource = iconResource;
	}

	public Integer getTitleResource() {
		return titleResource;
	}

	public void setTitleResource(Integer titleResource) {
		this.titleResource = titleResource;
	}

	public Integer getIntent() {
		return this.intent;
	}

	public void setIntent(Integer intent) {
		this.intent = intent;
	}

}
