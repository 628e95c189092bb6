/*
 * Opens the incoming request's URL with a plain URLConnection and stores the content type and
 * input stream on the response. It then reads that same stream to its end in 1K chunks, so the
 * stream left on the response has already been consumed. Any URL or IO failure is printed and
 * reported through a false return value instead of an exception.
 */
package com.evneren.eportal.redirection.handlers.crscontenthandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class StringBufferContentHandler extends CRSContentHandler
{

    private String classToRun;

    /**
     * Constructor for the StringBufferContentHandler object
     *
     */
    public StringBufferContentHandler()
    {
        super();
    }

    /**
     * Opens the request URL, sets its stream on the response and reads
     * the stream through.
     *
     */
    public boolean run(ProxyRequest requestIn, ProxyRequest response)
    throws CRSException
    {
        boolean result = true;

		if(CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			String className = this.getClass().getName();
			String method = "run";
			String message1 = "Start-Handler";
			CRSDebug.getDebug().logMessage(DebugError.STATUS, className,
					   method, message1);
		}

        // The target is taken whole from the incoming request; nothing here rewrites it.
        String urlString = requestIn.toUrlString();

		if(CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			String className = this.getClass().getName();
			String method = "run";
			String message1 = "Constructing Request to " + urlString;
			CRSDebug.getDebug().logMessage(DebugError.STATUS, className,
					   method, message1);
		}

        try
        {
            URL httpURL = new URL(urlString);
            URLConnection connection = httpURL.openConnection();

            // getInputStream is called before the content type is read, so a connection failure
            // skips both response updates.
            InputStream istream = connection.getInputStream();
            response.setContentType(connection.getContentType());
            response.setInputStream(istream);

            if(CRSDebug.getDebug().willLog(DebugError.STATUS))
            {
                String className = this.getClass().getName();
                String method = "run";
                String message1 = "Set Input Streams"+istream.toString();
                CRSDebug.getDebug().logMessage(DebugError.STATUS, className,
                           method, message1);
            }

            int bytesRead = 0;
            byte [] dataBuffer = new byte[ 1024 ]; // 1K

            // The loop stops when read returns -1, which is logged as the last count. Until then
            // each read returns at least one byte, since the buffer is not empty.
            while (bytesRead != -1)
            {
                bytesRead = istream.read( dataBuffer );

		        if(CRSDebug.getDebug().willLog(DebugError.STATUS))
		        {
                  String className = this.getClass().getName();
                  String method = "run";
                  CRSDebug.getDebug().logMessage(
                      2, className, method, "read " + bytesRead +
                      " bytes");
		        }
            }
        } catch (MalformedURLException e)
        {
            // Errors are printed and run returns false; the response may be left
            // without a stream or content type.
            e.printStackTrace();
            result = false;
        } catch (IOException ioex)
        {
            ioex.printStackTrace();
            // Connection and read failures both end here. The response may already hold a stream
            // and content type from before the failure.
            result = false;
        }
        if(CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			String className = this.getClass().getName();
			String method = "run";
			String message1 = "Stop-Handler";
			CRSDebug.getDebug().logMessage(
				2, className, method, message1);
		}
        // This is true only when the URL parsed and the stream was read to its end without an
        // IOException.
        return result;
    }

    /**
     * Sets the classToRun attribute of the StringBufferContentHandler object
     *
     * @param s The new classToRun value
     */
    public void setClassToRun(String s)
    {
        // The value is only stored here; run does not read it.
        this.classToRun = s;
    }

    /**
     * Gets the classToRun attribute of the StringBufferContentHandler object
     *
     */
    public String getClassToRun()
    {
        return this.classToRun;
    }
}
