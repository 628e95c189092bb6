package com.evneren.eportal.user;

/**
 * Indicates that an operation on an item was invalid in some way
 */
public class InvalidOperationException extends UserException {
    /**
     * Exception with description, wrapping another exception
     */
    public InvalidOperationException(String desc, Throwable prev) {
	super(desc);
	// The wrapped exception is stored through setPreviousException rather than passed to the
	// superclass constructor.
	setPreviousException(prev);
    }

    /**
     * Exception wrapping another without a description
     */
    public InvalidOperationException(Throwable prev) {
	super(prev);
    }

    /**
     * Exception with description
     */
    public InvalidOperationException(String desc) {
	super(desc);
    }
}
