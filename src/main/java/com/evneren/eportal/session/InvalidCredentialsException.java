package com.evneren.eportal.session;

/**
	This is a generic exception for session service related credential 
	exceptions.  It indicates that the user credentials provided in a 
	session creation attempt cannot be used to authenticate and 
	create a user session. <BR>
	It differs from MissingCredentialException in that InvalidCredentialsException
	indicates that while the credentials were provided, they were incorrect.
	To authenticate, Credentials must be provided for transmission to the 
	enPortal enterprise server authenticator for authentication, and the 
	Credentials provided in this case were incorrect.
**/
public class InvalidCredentialsException extends SessionException {

	/**
	 * Stays null unless setHandler is called. Subclasses such as PasswordExpiredException set it
	 * in their constructors so the login controller renders a specific page.
	 */
	private String  m_jspHandler = null;

	/**
		This method is used to retrieve the jsp handler that the login controller
		should render when this exception is thrown
		@return String	A URL relative to the context based path to the jsp
	**/
	public String getHandler()
	{
		return m_jspHandler;
	}


	/**
		This method is used to set the jsp handler for this exception
	 	@param jsp A URL relative to the context based path to the jsp
	**/
	public void setHandler(String jsp)
	{
		m_jspHandler = jsp;
	}

	/**
		Throw a new InvalidCredentialsException.
		@param Message describing the specific ICException. May be null.
		@param The wrapped exception/error detail, if any. May be null.
	*/
	public InvalidCredentialsException(String message, Throwable wrapped) {
		// SessionException keeps the message and records the cause as the previous exception.
		super(message, wrapped);
	}
	
	/**
		Throw a new InvalidCredentialsException.
		@param The wrapped exception/error detail, if any. May be null.
	*/
	public InvalidCredentialsException(Throwable wrapped) {
		super(wrapped);
	}
	
	/**
		Throw a new InvalidCredentialsException.
		@param Message describing the specific ICException. May be null.
	*/
	public InvalidCredentialsException(String message) {
		super(message);
	}
	
	/**
		Throw a new InvalidCredentialsException.
	*/
	public InvalidCredentialsException() {
		super();
	}

}
