package com.evneren.eportal.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
This is a generic exception for session service related credential 
exceptions.  It indicates that the user credentials provided in a 
session creation attempt are missing and/or do not satisfy the 
optional credential requirements for the primary user authenticator. <BR>
It differs from InvalidCredentialsException in that
MissingCredentialException indicates that required credential attributes
were missing and/or improperly provided.
To authenticate, Credentials must be provided for transmission to the 
enPortal enterprise server authenticator for authentication, and this
request did not contain the required credential attributes. 
**/
public class MissingCredentialException extends SessionException {
	/**
	 * Keyed by input name, so adding a second input with the same name replaces the first.
	 */
	private Map m_formInputs;

	/**
		mutator for use by session Service proxy implementation
	*/
	public void setFormInputs( Map formInputs ) {
	    // Replaces the map wholesale. Passing null makes getFormInputs, getFormInput and
	    // addFormInput throw NullPointerException.
	    m_formInputs = formInputs;
	}

	/**
		accessor of the form inputs, as a list
	*/
	public List getFormInputs() {
	    // Returns a new list each call, in HashMap iteration order, which is unspecified. Changing
	    // the list does not change the map.
	    return new ArrayList(m_formInputs.values());
	}
	
	public LoginFormInput getFormInput(String name)
	{
		return (LoginFormInput)m_formInputs.get(name);		
	}
	
	public void addFormInput(LoginFormInput formInput)
	{
		m_formInputs.put(formInput.getName(), formInput);		
	}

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
		Throw a new MissingCredentialException.
		@param Message describing the specific MissingCredentialException. May be null.
		@param The wrapped exception/error detail, if any. May be null.
	*/
	public MissingCredentialException(String message, Throwable wrapped) {
		// Chains to the message constructor so the map exists before the cause is attached.
		this(message);

		setPreviousException(wrapped);
	}
	
	/**
		Throw a new MissingCredentialException.
		@param The wrapped exception/error detail, if any. May be null.
	*/
	public MissingCredentialException(Throwable wrapped) {
		this();

		setPreviousException(wrapped);
	}

	/**
		Throw a new MissingCredentialException.
		@param Message describing the specific MissingCredentialException. May be null.
	*/
	public MissingCredentialException(String message) {
		super(message);
		m_formInputs = null;
		m_formInputs = new HashMap(20);
	}
	
	/**
		Throw a new MissingCredentialException.
	*/
	public MissingCredentialException() {
		// Default text, also used by the cause-only constructor.
		super("Required credentials are missing from your login request.");
		m_formInputs = null;
        m_formInputs = new HashMap(20);
	}
}
