package com.evneren.eportal.session;

/*
    Thrown when the user's password has expired; the handler points the
    login controller at the password expired form.
 */

public class PasswordExpiredException extends InvalidCredentialsException {

    /**
     * Every constructor points the login controller at this page.
     */
    private static final String JSPPAGE = "/login_pages/passwordExpiredForm.jsp";


    /**
     Throw a new PasswordExpiredException.
     @param Message describing the specific exception. May be null.
     @param The wrapped exception/error detail, if any. May be null.
     */
    public PasswordExpiredException(String message, Throwable wrapped) {
        // Delegating to the message constructor sets the handler before the cause is stored.
        this(message);
        setPreviousException(wrapped);
    }

    /**
     Throw a new PasswordExpiredException.
     @param The wrapped exception/error detail, if any. May be null.
     */
    public PasswordExpiredException(Throwable wrapped) {
        this();
        setPreviousException(wrapped);

    }

    /**
     Throw a new PasswordExpiredException.
     @param Message describing the specific exception. May be null.
     */
    public PasswordExpiredException(String message) {
        super(message);
        setHandler(JSPPAGE);
    }

    /**
     Throw a new PasswordExpiredException.
     */
    public PasswordExpiredException() {
        // The message is left to the no-argument superclass constructor; only the handler is set
        // here.
        setHandler(JSPPAGE);
    }

}
