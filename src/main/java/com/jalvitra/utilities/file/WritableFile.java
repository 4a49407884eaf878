package com.jalvitra.utilities.file;

/**
 *
 * @description Generic interface for private and public files.
 */
public interface WritableFile
{
	/**
	 * Appends string of text to the selected internal/external file. Data must
	 * be formatted appropriately.
	 * 
	 * @param appendText
	 *            String to be added.
	 */
	void append(String appendText);

	/**
	 * Writes a string to the selected internal/external file. This is will
	 * overwrite the existing file and will not append it.
	 * 
	 * @param writeText
	 *            String to be added.
	 */
	void write(String writeText);

	/**
	 * Close and save the file.
	 */

	void saveFile();
}
