/*
 * Output-stage process that matches against the proxyappresponse entry of the data source named
 * request, and tags each action definition added to it with OUTPUT_CONTEXT before registering that
 * definition's handler.
 */
package com.evneren.eportal.redirection.control.http;

import com.evneren.eportal.redirection.control.CRSProcess;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.handlers.crsoutputhandlers.CRSOutputHandler;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;

public class OutputProcess extends CRSProcess {
    private final static String TYPE = "OUTPUT";
	public static int OUTPUT_CONTEXT = 4;

	public ProxyData getMatchContext(
			SubstituterProcessor process)
	{
		ProxyData proxy = null;
		proxy =  (ProxyData)process.getDataSource( "request").get( "proxyappresponse");
		return proxy;
	}
	
    	/**
    	 * The definition is changed in place to context 4, and only its handler is passed to the
    	 * superclass, as the typed overload below does directly.
    	 */
    	public void addAction(ReplacementObjectDefinition action){
	    action.setContext(OUTPUT_CONTEXT);
	    super.addAction(action.getHandler());
	}

    public void addAction(CRSOutputHandler action)
    {
	super.addAction(action);
    }
	public String getProcessType() {
		return TYPE;
	}
}
