/*
 * Declared by the manager's newComponent methods, which take a class name. Its message-and-cause
 * constructor passes only the message up, then attaches the cause with setPreviousException.
 */
package com.evneren.eportal.component;

public class PWTClassNotFoundException extends PWTException {
	public PWTClassNotFoundException() {
		super();
	}
	public PWTClassNotFoundException(String msg, Throwable previousException) {
		super(msg);
		setPreviousException(previousException);
	}
	public PWTClassNotFoundException (String msg) {
		super(msg);
	}
	public PWTClassNotFoundException (Throwable previousException) {
		super(previousException);
	}
}
