/*
 * Declared by the manager's storeClass. Its message-and-cause constructor attaches the cause with
 * a separate setPreviousException call.
 */
package com.evneren.eportal.component;

public class PWTClassStorageException extends PWTException {
	public PWTClassStorageException() {
		super();
	}
	public PWTClassStorageException(String msg, Throwable previousException) {
		super(msg);
		setPreviousException(previousException);
	}
	public PWTClassStorageException (String msg) {
		super(msg);
	}
	public PWTClassStorageException (Throwable previousException) {
		super(previousException);
	}
}
