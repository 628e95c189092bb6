/*
 * Signals a failure while loading a license, with constructors taking no detail, a message, a
 * cause, or both.
 */
package com.evneren.util.license;

import com.evneren.exception.ChainedException;

/**
 * Represents an exception during loading of license.
 * 
 * 
 *
 */
public class LicenseFormatException extends ChainedException {

	public LicenseFormatException() {
		super();
	}
	
	public LicenseFormatException(String message) {
		super(message);
	}
	
	/**
	 * Only the message goes to the parent constructor; the cause is attached afterwards through
	 * setPreviousException.
	 */
	public LicenseFormatException(String message, Throwable t) {
		super(message);
		setPreviousException(t);
	}
	
	public LicenseFormatException(Throwable t) {
		super(t);
	}
	
}
