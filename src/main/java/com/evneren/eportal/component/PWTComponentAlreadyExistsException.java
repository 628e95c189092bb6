/*
 * Declared by the manager's createComponent, saveComponentAs and newComponent methods. Its
 * message-and-cause constructor passes the message up and then attaches the cause with
 * setPreviousException.
 */
package com.evneren.eportal.component;

public class PWTComponentAlreadyExistsException extends PWTException {
	public PWTComponentAlreadyExistsException() {
		super("PWTComponentNotFoundException: The specified component was not found!");
	}
	public PWTComponentAlreadyExistsException(String msg, Throwable previousException) {
		super(msg);
		setPreviousException(previousException);
	}
	public PWTComponentAlreadyExistsException (String msg) {
		super(msg);
	}
	public PWTComponentAlreadyExistsException (Throwable previousException) {
		super(previousException);
	}
}
