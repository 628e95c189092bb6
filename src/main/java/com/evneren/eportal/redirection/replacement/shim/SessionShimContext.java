package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.session.SessionContext;

/**
 * SessionShimContext provides a shim substitution context for the CRS
 * 
 * 
 */
public class SessionShimContext extends ShimSubstitutionContext {
	
	public static final String SESSION_KEY = "enportalsession";
	
	/**
	 * Constructor 
	 * @param context - contains a valid session context.
	 */
	public SessionShimContext(SessionContext context) {
		// The session is stored under SESSION_KEY. Calling setSessionContext again replaces it.
		this.setSessionContext( context );
	}

	/**
	 * Set the session context
	 * @param context - contains a valid session context.
	 */
	public void setSessionContext( SessionContext context ) {
		// The key is "enportalsession"; shims look the session up by this name.
		this.setValue( SESSION_KEY, context );
	}
	
}
