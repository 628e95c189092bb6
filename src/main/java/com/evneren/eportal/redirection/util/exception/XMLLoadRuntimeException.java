package com.evneren.eportal.redirection.util.exception;

public class XMLLoadRuntimeException extends CRSRuntimeException {
    /**
     * Construct with an exception string and a nested exception.
     */
    public XMLLoadRuntimeException(String msg, Throwable nested)
    {
        super(msg, nested);
    }

    /**
     * Construct with a nested exception.
     */
    public XMLLoadRuntimeException(Throwable nested) {
        super(nested);
    }

    /**
     * Construct with an exception string.
     */
    public XMLLoadRuntimeException(String msg)
    {
        super(msg);
    }

    /**
     * Construct without a message.
     */
    public XMLLoadRuntimeException() {
        // No message and no cause.
        super();
    }

    /**
     * Construct out of a validation exception.
     */
    public XMLLoadRuntimeException(XmlValidationException x) {
        // Reuses the validation message and keeps the validation exception as the cause; x must
        // not be null.
        this(x.getMessage(), x);
    }

}
