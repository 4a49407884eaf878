package com.jalvitra.utilities;

/**
 * This class provides some static methods for generating String representations
 * of other types.
 */
public class StringRepresentation {
	
	/**
	 * Given a string, surrounds it with quotes.
	 * @param string the text to quote
	 * @return The string, surrounded by quotes.
	 */
	public static String inQuotes(final String string) {
		// No escaping: quotes inside the text are kept as is. For example, abc becomes "abc".
		return String.format("\"%s\"", string);
	}  
}
