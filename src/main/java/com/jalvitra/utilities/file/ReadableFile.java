package com.jalvitra.utilities.file;

/**
 *
 * @description Generic interface for private and public files.
 */
public interface ReadableFile
{
	/**
	 * 
	 * @description Request that the next line of the file is inserted into a string.
	 * @return String - Next line of file.
	 */
	String readLine();

	/**
	 * Close the stream in use.
	 */
	void closeStream();
}
