/*
 * Static accessors read and write the substitution context, the substitution flag and the servlet
 * request on the portal request context from DispatchUtilities, so values set here are seen by any
 * later caller that shares that context.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;

import javax.servlet.http.HttpServletRequest;

/**
 * Accessors for the substitution state held in the current portal request context.
 *
 */
public abstract class PWTSubstitutionToolkit
{
    /**
     * Calls through the portal request context without a null check, so a context must be present;
     * the same holds for each setter.
     */
    public static SubstitutionContext getContext()
    {
    	return DispatchUtilities.getPortalRequestContext().getSubstitutionContext();
    }
    
    public static void setContext( SubstitutionContext context )
    {
    	DispatchUtilities.getPortalRequestContext().setSubstitutionContext( context );
    }

    public static void setSubstitutionFlag( Boolean flag )
    {
    	DispatchUtilities.getPortalRequestContext().setSubstitutionFlag( flag );
    }
    
    public static Boolean getSubstitutionFlag()
    {
    	// With no portal request context, the flag reads as FALSE.
    	if( DispatchUtilities.getPortalRequestContext() != null )
    	    return DispatchUtilities.getPortalRequestContext().getSubstitutionFlag();
    	else		
    	    return Boolean.FALSE;
    }
    
    public static void setServletRequest( HttpServletRequest request  )
    {
    	DispatchUtilities.getPortalRequestContext().setServletRequest( request );
    }
    
    public static HttpServletRequest getServletRequest()
    {
    	// With no portal request context, this returns null.
    	if(DispatchUtilities.getPortalRequestContext() != null)
    	    return DispatchUtilities.getPortalRequestContext().getServletRequest();
    	else
    	    return null;
    }
}
