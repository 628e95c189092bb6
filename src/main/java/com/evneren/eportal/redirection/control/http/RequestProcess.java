/*
 * Request-stage process that matches against the proxyrequest entry of the data source named
 * request, and tags each action definition added to it with REQUEST_CONTEXT before registering
 * that definition's handler.
 */
package com.evneren.eportal.redirection.control.http;

import com.evneren.eportal.redirection.control.CRSProcess;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.handlers.crsrequesthandlers.CRSRequestHandler;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;

public class RequestProcess extends CRSProcess {
    private final static String TYPE = "REQUEST";
	public static int REQUEST_CONTEXT = 1;
	
	public ProxyData getMatchContext(SubstituterProcessor process)
	{
		ProxyData proxy = null;
		proxy =  (ProxyData)process.getDataSource( "request").get( "proxyrequest");
		return proxy;
	}

    /**
     * The definition is changed in place to context 1, and only its handler reaches the
     * superclass, as with the CRSRequestHandler overload below.
     */
    public void addAction(ReplacementObjectDefinition action) {         
        action.setContext(REQUEST_CONTEXT);      
        super.addAction(action.getHandler());
    }
    
    public void addAction(CRSRequestHandler action)
    {
	    super.addAction(action);
    }
    
	public String getProcessType() 
	{
		return TYPE;
	}
}
