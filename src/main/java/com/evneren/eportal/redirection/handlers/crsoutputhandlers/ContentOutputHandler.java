package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

/**
 * Copies the request's input stream to the response's output stream. Write failures are logged or
 * ignored, and run always returns true.
 */
public class ContentOutputHandler extends CRSOutputHandler 
{
	/**
	 * run
	 * 
	 * @param request served client request
	 * @param response server response to client
	 * @return always <CODE>true</CODE>
	 * @exception CRSException
	 */
	public boolean run(ProxyRequest request, ProxyRequest response) throws CRSException
	{
		if (CRSDebug.getDebug().willLog( DebugError.STATUS) )
			CRSDebug.getDebug().logMessage( DebugError.STATUS, this.getClass().getName(), "run", "Start-Handler");			
		boolean success = true;		
		outputContent(request, response);
		if (CRSDebug.getDebug().willLog( DebugError.STATUS) )
			CRSDebug.getDebug().logMessage( DebugError.STATUS, this.getClass().getName(), "run", "Stop-Handler");
		return success;
	}

	/**
	 * outputContent
	 * 
	 * @param request served client request
	 * @param response server response to client
	 */
	private void outputContent(ProxyRequest request, ProxyRequest response)
	{
		try
		{
			int bCount = 0;
			int totalBytes = 0;
			// The input is read in chunks of at most 10000 bytes. One read may return fewer bytes.
			final int bufferlen = 10000;
			byte[] buffer = new byte[bufferlen];
			OutputStream ostream = response.getOutputStream();
			InputStream istream = request.getInputStream();
			if (CRSDebug.getDebug().willLog( DebugError.DEBUG) )
			{
				CRSDebug.getDebug().logMessage( DebugError.STATUS, this.getClass().getName(), "outputContent", "Class of Input is " + (istream == null ? "null" : istream.getClass().toString()));
				CRSDebug.getDebug().logMessage( DebugError.STATUS, this.getClass().getName(), "outputContent", "Class of Output is " + ostream.getClass().toString());
			}
			// A null input stream writes nothing and adds 0 to the content length.
			if(istream!=null)
			{
				if (CRSDebug.getDebug().willLog() )
				{
					CRSDebug.getDebug().logMessage( DebugError.STATUS, this.getClass().getName(), "outputContent", "Retrieving: "+ request.toUrl());
				}
				while(bCount!=-1)
				{
					bCount = istream.read(buffer);
					// -1 marks end of input. The continue sends control back to the loop test,
					// which then exits.
					if (bCount==-1)
						continue;
					else
						totalBytes += bCount;
					// A failed write does not stop the loop: SocketException is ignored and other
					// IOExceptions are logged at level MAJOR. The input is therefore always drained,
					// and totalBytes counts bytes read, not bytes delivered.
					try
					{
						ostream.write(buffer,0,bCount);
					}
					catch (SocketException e)
					{
						// ignored; reading goes on until the input ends
					}
					catch(IOException e)
					{
						if (CRSDebug.getDebug().willLog( DebugError.MAJOR) )
							CRSDebug.getDebug().logMessage( DebugError.MAJOR, this.getClass().getName(),  "outputContent", "IOException occured: ", e);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}//while
			}
			// This adds to the existing content length rather than replacing it, so output from
			// several handlers accumulates.
			response.setContentLength(response.getContentLength() + totalBytes);
			if (CRSDebug.getDebug().willLog() )
			{
				CRSDebug.getDebug().logMessage( DebugError.STATUS, this.getClass().getName(), "outputContent", "Read/Wrote "+ totalBytes +" bytes from "+ request.toUrl() +" to ");
			}
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
	}		
}
