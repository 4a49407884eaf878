/*
 * Small replacement for com.towel.math.Expression, which no package registry serves here. It holds
 * only what the app calls: a formula, its variables and their evaluation. Grammar: numbers,
 * variable names (letters), + - * /, unary minus and parentheses, with the usual precedence.
 */
package com.towel.math;

import java.util.HashMap;
import java.util.Map;

public class Expression {

	private final String formula;
	private final Map<String, Double> variables = new HashMap<String, Double>();
	private int position;

	public Expression(String formula) {
		this.formula = formula;
	}

	public void setVariable(String name, double value) {
		variables.put(name, value);
	}

	/**
	 * Evaluates the formula with the variables set so far. An unknown variable or a malformed
	 * formula throws IllegalArgumentException.
	 */
	public double resolve() {
		position = 0;
		double result = sum();
		skipSpaces();
		if (position < formula.length()) {
			throw error("unexpected '" + formula.charAt(position) + "'");
		}
		return result;
	}

	private double sum() {
		double value = product();
		while (true) {
			skipSpaces();
			if (accept('+')) {
				value += product();
			} else if (accept('-')) {
				value -= product();
			} else {
				return value;
			}
		}
	}

	private double product() {
		double value = factor();
		while (true) {
			skipSpaces();
			if (accept('*')) {
				value *= factor();
			} else if (accept('/')) {
				value /= factor();
			} else {
				return value;
			}
		}
	}

	private double factor() {
		skipSpaces();
		if (accept('-')) {
			return -factor();
		}
		if (accept('+')) {
			return factor();
		}
		if (accept('(')) {
			double value = sum();
			skipSpaces();
			if (!accept(')')) {
				throw error("missing ')'");
			}
			return value;
		}
		int start = position;
		if (position < formula.length() && Character.isLetter(formula.charAt(position))) {
			while (position < formula.length() && Character.isLetterOrDigit(formula.charAt(position))) {
				position++;
			}
			String name = formula.substring(start, position);
			Double value = variables.get(name);
			if (value == null) {
				throw error("no value for variable " + name);
			}
			return value;
		}
		while (position < formula.length()
				&& (Character.isDigit(formula.charAt(position)) || formula.charAt(position) == '.')) {
			position++;
		}
		if (start == position) {
			throw error("number or variable expected");
		}
		return Double.parseDouble(formula.substring(start, position));
	}

	private boolean accept(char c) {
		if (position < formula.length() && formula.charAt(position) == c) {
			position++;
			return true;
		}
		return false;
	}

	private void skipSpaces() {
		while (position < formula.length() && formula.charAt(position) == ' ') {
			position++;
		}
	}

	private IllegalArgumentException error(String message) {
		return new IllegalArgumentException(message + " at " + position + " in " + formula);
	}
}
