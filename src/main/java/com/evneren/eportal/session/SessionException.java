/*
 * Base exception for the session package, built on ChainedException so that an earlier exception
 * can be kept as its cause.
 */
package com.evneren.eportal.session;

import com.evneren.exception.ChainedException;

/**
	A SessionException is a generic exception for session-authorization
	related exceptions.
*/
public class SessionException extends ChainedException {
    /**
     * Passes only the message up, then records the cause with setPreviousException.
     */
    public SessionException(String msg, Throwable previousException) {
        super(msg);
        setPreviousException(previousException);
    }

    public SessionException(Throwable previousException) {
        super(previousException);
    }

    public SessionException(String msg) {
        super(msg);
    }

    public SessionException() {
        super();
    }
}
