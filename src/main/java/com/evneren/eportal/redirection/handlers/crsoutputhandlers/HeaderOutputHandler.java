/*
 * Header handler whose run changes neither the request nor the response and only logs that it ran
 * when DEBUG logging is enabled.
 */
package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

/** 
 * Header handler; only logs that it was invoked.
 */ 
public class HeaderOutputHandler extends CRSOutputHandler{
		
	/**
	 * Always returns true, since there is no failure path.
	 */
	public boolean run(ProxyRequest request, ProxyRequest response) throws CRSException{
		if(CRSDebug.getDebug().willLog(DebugError.DEBUG))
			CRSDebug.getDebug().logMessage(getClass().getName() + " run method invoked");			
		return true;
	}//end run//
}//end HeaderOutputHandler//
