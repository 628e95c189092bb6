/*
 * Handles whatever exception the request context carries and accepts every request. CRS exceptions
 * are written directly to the response with dispatch disabled, so no later forward happens. Any
 * other exception is only exposed as request attributes, and dispatch stays enabled, so a
 * processor that checks shouldDispatch can still forward. With no exception, only the error
 * message attribute may be set.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.component.PortalRequestUtility;
import com.evneren.eportal.redirection.authentication.CredentialAuthException;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.CRSRuntimeException;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;
import com.evneren.exception.ChainedRuntimeException;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * eportal dispatch processor to handle incoming exception objects from the
 * request processing cycle.
 */
public class ExceptionProcessor 
    extends RequestProcessor
{
    /**
     * handle the main exception
     */
    public HTTPRequestContext processRequest
        (
            HttpServletRequest request, 
            HttpServletResponse response, 
            ServletContext application, 
            RequestAccessor requestAccessor, 
            HTTPRequestContext requestContext
        ) 
        throws java.io.IOException, javax.servlet.ServletException 
    {
        Exception exception = requestContext.getException();

        // Copied whether or not an exception is present; EmptyRequestProcessor, for instance, sets
        // a failed-login message without any exception.
        if (requestContext.getExceptionMessage() != null)
        {
            request.setAttribute("error", requestContext.getExceptionMessage());
        }
        if (exception != null)
        {
            if ((exception instanceof CRSRuntimeException ||
                 exception instanceof CRSException))
            {
                requestContext.disableDispatch();//opposite of dispatched!
            
                // A CRSException is used as it is; a CRSRuntimeException is cast to
                // ChainedRuntimeException and unwrapped to the exception it chains.
                Throwable t = (exception instanceof CRSException) ? exception :
                    ((ChainedRuntimeException)exception).getPreviousException();
                CRSException crs_exception = null;

                // A chained throwable that is not a CRSException, including null, is wrapped in
                // GenericErrorException.
                if (t instanceof CRSException)
                {
                    crs_exception = (CRSException) t;
                }
                else
                {
                    //turn this into a noncrsexception
                    crs_exception = new GenericErrorException(t);
                }

                Throwable objRootException = crs_exception.getRootException();
                
                if (objRootException instanceof
                    CredentialAuthException)
                {
                    CredentialAuthException caae = 
                        (CredentialAuthException) objRootException;
                    PortalRequestUtility cru = 
                        new PortalRequestUtility
                        (caae.getProxyData().getChannel());
                    caae.setReturnLocation(cru.selfCB());
                }

                try 
                {
                    // An uncommitted response gets HTML content with no-cache headers and a stack
                    // trace; a committed one only gets the exception appended to its output
                    // stream, which is then closed.
                    if ( !response.isCommitted() )
                    {
                        response.setContentType("text/html");
                        // HTTP 1.0
                        response.addHeader("Pragma", "no-cache");
                        response.addHeader("Expires", "0");
                        crs_exception.setOutputStackTrace(true);
                        crs_exception.output(application, request, response);
                    }
                    else
                    {
                        OutputStream stream = response.getOutputStream();
                        crs_exception.output(stream);
                        stream.flush();
                        stream.close();
                    }
                }
                catch (IOException outIOE) 
                {
                    // Write failures are printed and not rethrown, so the request context is still
                    // returned.
                    outIOE.printStackTrace();
                }
            }
            else
            {
                //not a crsexception: expose it to the default error page
                if (requestContext.isDebug())
                {
                    exception.printStackTrace();
                }
                // The log message, not the exception's own text, becomes the java.util.Exception
                // attribute, and the throwable itself is stored under Exception.
                request.setAttribute("java.util.Exception",requestContext.getLogMessage());
                request.setAttribute("Exception",requestContext.getException());
            }
        }
        return requestContext;
    } //end processRequest()

    /**
     * returns true all the time.
     */
    public boolean canHandleRequest(
                                    HttpServletRequest request, 
                                    RequestAccessor requestAccessor, 
                                    HTTPRequestContext requestContext)
    {
        // Accepts any request context, including one with no exception, in which case
        // processRequest only copies the exception message.
        return true;
    }
}
