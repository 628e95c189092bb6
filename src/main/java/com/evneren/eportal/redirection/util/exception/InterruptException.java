package com.evneren.eportal.redirection.util.exception;

/**
 *  This class defines the Exception class used to communicate errors that can
 * occur in the framework.
 *
 * Description :-
 *  This exception interrupts the chain of build. This is a normal condition that
 * communicates decisions to stop the request processing and pass control to
 * an external agent.
 *
 */

public abstract class InterruptException extends CRSException {

    /**
     * Constructor with a message and wrapped exception.
     *
     * @param message Exception message
     * @param wrappedException a wrapped exception
     */
    public InterruptException(final String message, final Throwable wrappedException) {
        // Message and cause pass unchanged to CRSException.
        super(message, wrappedException);
    }

    /**
     * Constructor with a message and wrapped exception.
     *
     * @param wrappedException The exception to wrap.
     */
    public InterruptException(final Throwable wrappedException) {
        // wrappedException must not be null; its message is reused as this exception's message.
        this(wrappedException.getMessage(), wrappedException);
    }

    /**
     *
     * @param message The message to set for this exception.
     */
    public InterruptException(final String message) {
        // No wrapped exception is stored.
        this(message, null);
    }

    /**
     * Constructor with no message or wrapped exception.
     */
    public InterruptException() {
        // Empty message rather than null, and no wrapped exception.
        this("", null);
    }
}
