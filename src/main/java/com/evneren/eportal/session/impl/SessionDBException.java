/*
 * Wraps session database failures in a ChainedRuntimeException subtype, with constructors for
 * message, cause, both, or neither.
 */
package com.evneren.eportal.session.impl;

import com.evneren.exception.ChainedRuntimeException;

/**
 * @file SessionDBException.java
 *       com.evneren.eportal.session.impl.SessionDBException.java
 */
public class SessionDBException extends ChainedRuntimeException {

    /**
     * The nested cause is attached through setPreviousException rather than passed to the
     * superclass constructor.
     */
    public SessionDBException(String message, Throwable nested) {
        super(message);
        setPreviousException(nested);
    }

    public SessionDBException(Throwable t) {
        super(t);
    }

    public SessionDBException(String message) {
        super(message);
    }

    public SessionDBException() {
        super();
    }
}
