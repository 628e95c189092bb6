package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.handlers.CRSHandler;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * Base for handlers that act on the assembled response. Subclasses implement the typed run, and
 * the ProxyData overload routes to it.
 */
public abstract class CRSOutputHandler extends CRSHandler 
{

	/********************************************************************
	 CRSOutputHandler()
	 *
	 * Constructs a <CODE>CRSOutputHandler</CODE> with an empty constructor.
	 *
	 *
	 ********************************************************************/
	public CRSOutputHandler() 
	{
		super();
	}
	
	
	/********************************************************************
	 CRSOutputHandler(anOutputReplacementObjectDefinition)
	 *
	 * Constructs a <CODE>CRSOutputHandler</CODE> using a 
	 * <CODE>ReplacementObjectDefinition</CODE>.
	 *
	 * @param anOutputReplacementObjectDefinition 
	 *		<CODE>ReplacementObjectDefinition</CODE> defining the 
	 *		<CODE>OutputReplacementObject</CODE>
	 *
	 ********************************************************************/
	public CRSOutputHandler(ReplacementObjectDefinition anOutputReplacementObjectDefinition) 
	{
		super(anOutputReplacementObjectDefinition);
	}
	
	
	/******************************************************************
	 run(request, response)
	 *
	 * Runs the <CODE>CRSOutputHandler</CODE> against the 
	 * client request.
	 *
	 * @param request			<CODE>ProxyRequest</CODE> for the original client request
	 * @param response			<CODE>ProxyRequest</CODE> to be sent to the client
	 *
	 * @exception CRSException		<CODE>CRSException</CODE> thrown if an exception occurs.
	 *								See <CODE>CRSException</CODE> implementations for more details
	 *
	 * @see com.evneren.eportal.redirection.util.exception.CRSException
	 *
	 *******************************************************************/
	public abstract boolean run(ProxyRequest request, ProxyRequest response) throws CRSException;

	/**
	 * Generic entry point. Both arguments must be ProxyRequest instances: any other ProxyData type
	 * fails here with ClassCastException, while null passes through the cast.
	 */
	public boolean run(ProxyData p_requestData, ProxyData p_responseData) throws CRSException
	{
		ProxyRequest request = (ProxyRequest) p_requestData;
		ProxyRequest response = (ProxyRequest) p_responseData;
		return run( request, response);
	}
}
