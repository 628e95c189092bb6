/*
 * Exception for failed type conversions, built on ChainedRuntimeException; the two-argument
 * constructor sends only the message to super and then records the cause through
 * setPreviousException.
 */
package com.evneren.type;

import com.evneren.exception.ChainedRuntimeException;

public class TypeConversionException extends ChainedRuntimeException {
    public TypeConversionException(String _message, Throwable _previousException) {
    super(_message);
    setPreviousException(_previousException);
    }

    public TypeConversionException(Throwable _previousException) {
	super(_previousException);
    }

    public TypeConversionException(String _message) {
	super(_message);
    }

    public TypeConversionException() {
    super();
    }
}
