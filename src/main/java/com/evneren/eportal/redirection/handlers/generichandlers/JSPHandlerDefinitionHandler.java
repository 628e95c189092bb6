package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.JSPHandlerDefinition;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * JSPHandlerDefinitionHandler is used to forward execution from the CRS to a 
 * Pre-designated JSP, passing the definition's fields as request attributes.
 */
public class JSPHandlerDefinitionHandler extends GenericHandler
{		

	/**
	 * Handler method, runs the actual JSP.
	 * 
	 */
	public boolean run(ProxyData input, ProxyData output) throws CRSException
	{
		if (CRSDebug.getDebug().willLog(DebugError.STATUS))
			CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(),"run", "Start");
		boolean tunnelResult = true;
		
			// Both arguments are cast to ProxyRequest, so any other ProxyData type throws
			// ClassCastException.
			tunnelResult = forwardToJsp((ProxyRequest)input, (ProxyRequest)output);
		if (CRSDebug.getDebug().willLog(DebugError.STATUS))
			CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(),"run", "Stop");
		return tunnelResult;
	}
	
	/**
	 * Simple forward handler.  cannot return anything from the jsp and display it.  from a jsp
	 * request looking for an input or an output filled with a return status, this is not the place to do it, since the
	 * forward will stop all future execution and complete the request by displaying the page.  This 
	 * cannot modify what is going on in the background only foreground.
	 * 
	 * @param input
	 * @param output
	 * @return Success of forward
	 */
	private boolean forwardToJsp(ProxyRequest input, ProxyRequest output) {
		boolean result = true;				
		Collection jspVars = getJspDefinition().getNames();
		Iterator varProcessor = jspVars.iterator();
		HttpServletRequest myreq = input.getServletRequest();
		// The request and response both come from input; output plays no part in the forward.
		HttpServletResponse myres = input.getServletResponse();
		RequestDispatcher redirector = myreq.getRequestDispatcher(getJspDefinition().getJSPName());
		String currentVar = "";
		
		try {
			// add the variables to the params list
			while (varProcessor.hasNext()) { 
				// Every definition field becomes a request attribute under its own name before the
				// forward, so the JSP can read it with getAttribute.
				currentVar = (String) varProcessor.next();
				myreq.setAttribute(currentVar, getJspDefinition().getField(currentVar));
			}
		
			redirector.forward(myreq,myres);
		} catch (IOException ioe) {
			// IO and servlet failures are printed and result is set to false, so run reports
			// the failed forward.
			ioe.printStackTrace();
			result = false;
		} catch (ServletException servlete) {
			servlete.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	// Constructors
	/**
	 * Initializes the JSP handler with the specified JSPHandlerDefinition
	 * object
	 * 
	 * myDef - ReplacementObjectDefinition - The definition data
	 */
	public JSPHandlerDefinitionHandler(ReplacementObjectDefinition myDef)
	{
		super(myDef);
	}
	
	private JSPHandlerDefinition getJspDefinition() {
		return (JSPHandlerDefinition) getDefinition();
	}
}
