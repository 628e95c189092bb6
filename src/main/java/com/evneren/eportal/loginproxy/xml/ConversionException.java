/*
 * Conversion failure exception whose constructors all funnel into the two-argument form, passing a
 * message and an optional cause to GenericErrorException.
 */
package com.evneren.eportal.loginproxy.xml;

import com.evneren.eportal.redirection.util.exception.GenericErrorException;

public class ConversionException extends GenericErrorException {
    public ConversionException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public ConversionException(Throwable rootCause) {
        // rootCause must be non-null here, because its message is read before delegating.
        this(rootCause.getMessage(), rootCause);
    }

    public ConversionException(String msg) {
        this(msg, null);
    }

    public ConversionException() {
        this("", null);
    }
}
