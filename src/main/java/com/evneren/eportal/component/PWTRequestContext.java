package com.evneren.eportal.component;

import com.evneren.eportal.component.impl.PWTRequestContextImpl;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Role;

import javax.servlet.ServletRequest;

/**
 * Per-request portal context. It is stored as a servlet request attribute under
 * SERVLETREQUEST_KEY_FOR_REQUESTCONTEXT, so later code handling the same request can find it.
 */
public abstract class PWTRequestContext
{
	//	The key for the servlet request attribute.
	public static final String SERVLETREQUEST_KEY_FOR_REQUESTCONTEXT = "requestContext";

	// Cross-Thread Methods ****************************************
	
	/**
	 * Retrieve the sessions security context for the user
	 */
	public abstract SessionContext getSessionContext();

	/**
	 * Set the portal component match string for what entity will satisfy
	 * the requirement of a specific request handler
	 *  @param  requestHandler the request handler to associate
	 *  @param  value the portal component match string
	 */
	public abstract void setRequestFor(ReferencableComponent requestHandler, String value);

	/**
	 * Get the portal component match string for what entity will satisfy
	 * the requirement of a specific request handler
	 * 
	 * @param  requestHandler the request handler to associate
	 * @return value the PortalComponent match string
	 */
	public abstract String getRequestFor(ReferencableComponent requestHandler);
	// /Cross-Thread

	// Thread Local Methods ************************************
	public abstract PWTComponentManager getComponentManager();
	
	/**
	 * @return the currently active referencable component resolved to 
	 * a specific component for this user session.
	 */
	public abstract PWTComponent getCurrentComponentResolved() throws UnknownReferenceException, SDSSecurityException;
	
	/**
	 * Sets the currently active PortalComponent / abstract of a page
	 * @param comp the PortalComponent representing the current page
	 */
	public abstract void setCurrentComponent(ReferencableComponent comp);
	public abstract ReferencableComponent getCurrentComponent();
	
	public abstract void setLookAndFeel( PWTLookAndFeel lookAndFeel);
	public abstract PWTLookAndFeel getLookAndFeel();

	public abstract Role getRole();
	public abstract Actor getActor();

	/**
	 * Retrieve the PortalRequestUtility for this request
	 */
	public abstract PortalRequestUtility getPortalRequestUtility();
	
	// /Thread Local
	
	
	public void bindToServletRequest(ServletRequest sreq) {
		// This replaces any context already bound to the same request.
		sreq.setAttribute(SERVLETREQUEST_KEY_FOR_REQUESTCONTEXT, this);
	}
	
	public static PWTRequestContext makeAndBindToServletRequest(SessionContext session, ServletRequest sreq) {
		// Always creates a PWTRequestContextImpl. It is bound before being returned, so the
		// request already holds it when the caller receives it.
		PWTRequestContextImpl instance = new PWTRequestContextImpl(session);
		instance.bindToServletRequest(sreq);
		return instance;
	}
	
	public static PWTRequestContext getRequestContextFrom(ServletRequest sreq) {
		// Returns null if nothing was bound to this request. If another kind of object is stored
		// under the key, the cast throws ClassCastException.
		return (PWTRequestContext)sreq.getAttribute(SERVLETREQUEST_KEY_FOR_REQUESTCONTEXT);
	}
}
