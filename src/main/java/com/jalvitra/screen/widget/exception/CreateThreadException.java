/*
 * Checked exception whose only content is the wrapped cause.
 */
package com.jalvitra.screen.widget.exception;

public class CreateThreadException extends Exception {

	public CreateThreadException(Throwable t) {
		super(t);
	}
	
}
