/*
 * Exception for a component whose supporting class definition is absent. The no-argument form
 * supplies a fixed message, and the message-and-cause form attaches the cause with
 * setPreviousException.
 */
package com.evneren.eportal.component;

public class PWTClassDefinitionNotDefinedException extends PWTException {
	public PWTClassDefinitionNotDefinedException() {
		super("The class definition supporting this component was not found!");
	}
	public PWTClassDefinitionNotDefinedException(String msg, Throwable previousException) {
		super(msg);
		setPreviousException(previousException);
	}
	public PWTClassDefinitionNotDefinedException (String msg) {
		super(msg);
	}
	public PWTClassDefinitionNotDefinedException (Throwable previousException) {
		super(previousException);
	}
}
