/*
 * Base type exception extending CRSRuntimeException; given both a message and a cause, it passes
 * the message up and stores the cause with setPreviousException.
 */
package com.evneren.type;

import com.evneren.eportal.redirection.util.exception.CRSRuntimeException;

public class TypeException extends CRSRuntimeException {
    public TypeException(String _message, Throwable _previousException) {
    super(_message);
    setPreviousException(_previousException);
    }

    public TypeException(Throwable _previousException) {
	super(_previousException);
    }

    public TypeException(String _message) {
	super(_message);
    }

    public TypeException() {
    super();
    }
}
