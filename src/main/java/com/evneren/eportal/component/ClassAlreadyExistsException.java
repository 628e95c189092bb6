package com.evneren.eportal.component;

/**
 * This class is thrown when class creation fails because a class of the given
 * name already exists.
 *
 */

public class ClassAlreadyExistsException extends PWTException {

	/**
	 * Carries its own message and keeps the lower-level failure as the previous exception.
	 */
	public ClassAlreadyExistsException(String s, Throwable previous) {
		super(s);
		setPreviousException(previous);
	}

	public ClassAlreadyExistsException(Throwable previous) {
		super(previous);
	}

	public ClassAlreadyExistsException(String s) {
		super(s);
	}

	/**
	 * No message and no previous exception are set.
	 */
	public ClassAlreadyExistsException() {
	}

}
