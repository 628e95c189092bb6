package com.evneren.eportal.session;

/**
	This exception is thrown if and when an invalid authentication
	source is specified or cannot be found.
*/
public class InvalidAuthenticatorException extends SessionException {
	/**
		Throw a new InvalidAuthenticatorException.
		@param The wrapped exception/error detail, if any. May be null.
	*/
    public InvalidAuthenticatorException(Throwable e) {
    	// The cause is handed to SessionException, which chains it through ChainedException.
    	super(e);
	}
	
	/**
		Throw a new InvalidAuthenticatorException.
	*/
    public InvalidAuthenticatorException() {
	}
}
