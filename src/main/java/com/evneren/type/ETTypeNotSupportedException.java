/*
 * TypeException subtype for types that are not supported; the message-and-cause constructor passes
 * the message up and attaches the cause with setPreviousException.
 */
package com.evneren.type;

public class ETTypeNotSupportedException extends TypeException {
    public ETTypeNotSupportedException(String _message, Throwable _previousException) {
    super(_message);
    setPreviousException(_previousException);
    }

    public ETTypeNotSupportedException(Throwable _previousException) {
	super(_previousException);
    }

    public ETTypeNotSupportedException(String _message) {
	super(_message);
    }

    public ETTypeNotSupportedException() {
    super();
    }
}
