/*
 * Holds one way of showing a pid's value. Mode and pid name the Pid it belongs to and are fixed
 * when the object is made; the unit, formula, range and decimal count are set afterwards through
 * setters.
 */
package com.jalvitra.model;

/**
 * <p>One way of showing the value of a {@link Pid}: its unit, the formula that turns the answered
 * bytes (A, B, C, D) into a value of that unit, the range of that value and the number of
 * decimals it is shown with.</p>
 *
 * <p>Minimum and maximum are kept as text, as the database holds them.</p>
 */
public class PidValue {
	private String mode;
	private String pid;
	/**
	 * Left null until setMin_value is called; the same holds for max_value, unit and formula.
	 */
	private String min_value;
	private String max_value;
	/**
	 * 0 until set.
	 */
	private int decimals;
	private String unit;
	private String formula;

	public PidValue(String mode, String pid) {
		this.mode = mode;
		this.pid = pid;
	}

	public String getMode() {
		return mode;
	}

	public String getPid() {
		return pid;
	}

	public String getMin_value() {
		return min_value;
	}

	public void setMin_value(String min_value) {
		this.min_value = min_value;
	}

	public String getMax_value() {
		return max_value;
	}

	public void setMax_value(String max_value) {
		this.max_value = max_value;
	}

	public int getDecimals() {
		return decimals;
	}

	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}
}
