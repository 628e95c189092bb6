package com.evneren.eportal.component;

/**
 * This exception is generated any time a field's type is invalidated by the
 * business rules of the field's owning object.
 */
public class InvalidTypeException extends PWTRuntimeException {

	public InvalidTypeException(String s, Throwable throwable) {
		super(s);
		setPreviousException(throwable);
	}

	/**
	 * Passes the cause to the superclass constructor, whereas the two-argument form records it as
	 * the previous exception.
	 */
	public InvalidTypeException(Throwable throwable) {
		super(throwable);
	}

	public InvalidTypeException(String s) {
		super(s);
	}

	/**
	 * The default message names the usual cause, a value whose type the field's class definition
	 * does not allow.
	 */
	public InvalidTypeException() {
		super(
				"The field specified does not support values of that type, please check the class definition.");
	}
}
