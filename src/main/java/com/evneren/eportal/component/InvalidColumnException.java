package com.evneren.eportal.component;

/**
 * Invalid Column Exception is thrown when an invalid column ( or field ) name is
 * encountered and processing cannot continue.  
 *
 */

public class InvalidColumnException extends PWTException {

	public InvalidColumnException(String s, Throwable previous) {
		super(s);
		setPreviousException(previous);
	}

	/**
	 * Only the cause is recorded; no message is passed to the superclass.
	 */
	public InvalidColumnException(Throwable previous) {
		setPreviousException(previous);
	}

	public InvalidColumnException(String s) {
		super(s);
	}	

	public InvalidColumnException() { }
}
