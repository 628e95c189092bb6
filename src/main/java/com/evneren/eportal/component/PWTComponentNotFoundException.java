/*
 * Component exception with a fixed default message and three other constructors. The
 * message-and-cause form passes only the message to the superclass, then records the cause with
 * setPreviousException.
 */
package com.evneren.eportal.component;

public class PWTComponentNotFoundException extends PWTException {
	public PWTComponentNotFoundException() {
		super("PWTComponentNotFoundException: The specified component was not found!");
	}
	public PWTComponentNotFoundException(String msg, Throwable previousException) {
		super(msg);
		setPreviousException(previousException);
	}
	public PWTComponentNotFoundException (String msg) {
		super(msg);
	}
	public PWTComponentNotFoundException (Throwable previousException) {
		super(previousException);
	}
}
