package com.jalvitra.utilities;

import com.towel.math.Expression;

/**
 * This class provides some static methods for performing math
 */
public class MathHelper {
	/**
	 * Transforms a HEX string into its decimal value.
	 * 
	 * @param rawValue
	 *            answer to transform
	 * @return decimal value of the transformation
	 */
	private static long fromHexToLong(final String rawValue) {
		final long decimal;
		try {
			// Non-hex text, or a value beyond the range of long, is rethrown with the offending
			// text in the message.
			decimal = Long.parseLong(rawValue, 16);
		} catch (final NumberFormatException e) {
			throw new NumberFormatException("cannot convert " + rawValue
					+ " to long");
		}
		return decimal;
	}

	/**
	 * Evaluate the given formula with the given parameter values and returns
	 * the result as a float
	 * 
	 * @param formula
	 *            formula string
	 * @param params
	 *            optional parameters values
	 * @return result of the evaluation.
	 */
	public static float evaluate(final String formula,
			final String... params) {
		final Expression exp = new Expression(formula);
		// Parameters bind to A, B, C… in order. For example, "A*256+B" with "1A","F8" gives
		// 26*256+248 = 6904.
		char parameterChar = 'A';
		for (final String s : params) {
			// A parameter is converted only if its letter appears anywhere in the formula. The
			// letter still advances, so positions stay fixed.
			if (formula.contains(String.valueOf(parameterChar))) {
				final long longParam = MathHelper.fromHexToLong(s);
				exp.setVariable(String.valueOf(parameterChar), longParam);
			}
			parameterChar++;
		}
		// The result is narrowed to float.
		return (float) exp.resolve();
	}
}
