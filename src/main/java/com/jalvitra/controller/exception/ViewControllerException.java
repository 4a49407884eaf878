/*
 * Checked exception that carries only a message and adds no state.
 */
package com.jalvitra.controller.exception;

@SuppressWarnings("serial")
public class ViewControllerException extends Exception {

	public ViewControllerException(String message) {
		super(message);
	}

}
