package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Sets the servlet Content-Length header from the size of the buffered response output.
 */
public class CommitBufferedContentLengthHandler extends CRSOutputHandler 
{

	/**
	 * run
	 * 
	 * @param request served client request
	 * @param response server response to client
	 * @return <CODE>true</CODE>, or <CODE>false</CODE> if the buffered output could not be read
	 * @exception CRSException
	 */
	public boolean run(ProxyRequest request, ProxyRequest response) throws CRSException
	{
		if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
			CRSDebug.getDebug().logMessage( this.getClass().getName() + " run method invoked");
		boolean success = true;
		try
		{
			// The response output stream must be a ByteArrayOutputStream, or a ClassCastException
			// escapes uncaught. The size covers only what has been buffered so far, so this must
			// run after all content is written and before the servlet response is committed.
			int length = ((ByteArrayOutputStream) response.getOutputStream()).size();
			if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
				CRSDebug.getDebug().logMessage( DebugError.DEBUG, this.getClass().getName(), "run", " Content-Length set to " + length);
			response.getServletResponse().setContentLength(length);
		}
		catch (IOException e)
		{
			    e.printStackTrace();
			    success = false;
		}
		return success;
	}
}
