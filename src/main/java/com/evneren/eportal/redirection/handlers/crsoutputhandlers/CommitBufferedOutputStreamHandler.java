package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Copies the buffered response output to the servlet's real output stream.
 */
public class CommitBufferedOutputStreamHandler extends CRSOutputHandler 
{

	/**
	 * run
	 * 
	 * @param request - the incomming request object
	 * @param response - the current response object
	 * @return <CODE>true</CODE>, or <CODE>false</CODE> if the buffered output could not be written
	 * @exception CRSException
	 */
	public boolean run(ProxyRequest request, ProxyRequest response) throws CRSException
	{
		if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage( this.getClass().getName() + " run method invoked");
		}
		boolean success = true;
		// This needs a ByteArrayOutputStream as the response output. writeTo does not reset the
		// buffer, so running this handler twice sends the same content twice.
		try
		{
			((ByteArrayOutputStream) response.getOutputStream()).writeTo(response.getServletResponse().getOutputStream());
		}
		catch (IOException e)
		{
		    e.printStackTrace();
		    success = false;
		}
		return success;
	}
}
