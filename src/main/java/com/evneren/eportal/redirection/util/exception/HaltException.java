package com.evneren.eportal.redirection.util.exception;

/**
 * Functional description
 * This class defines the Exception class used to communicate errors that can
 * occourred in the framework.
 *
 * Notes:
 *
 * This exception halts the chain of build. This is a normal condition that
 * communicates decisions to stop the request processing and pass control to
 * an external agent.
 *
 */
public abstract class HaltException extends InterruptException {

    /**
     * Constructor with a message and wrapped exception.
     *
     * @param message Exception message
     * @param wrappedException a wrapped exception
     */
    public HaltException(final String message, final Throwable wrappedException) {
        // Halting adds no state; the message and cause go straight to InterruptException.
        super(message, wrappedException);
    }

    /**
     * Constructor with a wrapped exception.
     *
     * @param wrappedException a wrapped exception
     */
    public HaltException(final Throwable wrappedException) {
        // wrappedException must not be null. Its message becomes this exception's message.
        this(wrappedException.getMessage(), wrappedException);
    }

    /**
     * Constructor with a message and wrapped exception.
     *
     * @param message Exception message
     */
    public HaltException(final String message) {
        // No wrapped exception is stored.
        this(message, null);
    }

    /**
     * Constructor with no message or wrapped exception.
     */
    public HaltException() {
    }
}
