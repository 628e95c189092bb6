/*
 * Writes an exception chained inside a ChainedRuntimeException straight to the HTTP response and
 * turns off later dispatch. canHandleRequest accepts only a request context whose exception is a
 * ChainedRuntimeException wrapping an IChainedException, and processRequest's cast relies on that
 * check. The wrapped throwable is used as a CRSException or wrapped in GenericErrorException. A
 * CredentialAuthException at its root is given a return location before output.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.component.PortalRequestUtility;
import com.evneren.eportal.redirection.authentication.CredentialAuthException;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;
import com.evneren.exception.ChainedRuntimeException;
import com.evneren.exception.IChainedException;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * request processor to return the CRSException to the requestor.
 *
 */
public class CRSExceptionProcessor 
    extends RequestProcessor
{

    /**
     * writes the chained exception of the request context to the response.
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
        // Clears the dispatch flag so that DispatchProcessor, whose canHandleRequest returns
        // shouldDispatch, does not forward after this response has been written.
        requestContext.disableDispatch();

        CRSException exception = null;

        // This cast is only valid when canHandleRequest returned true for the same request
        // context.
        Throwable t = 
            ((ChainedRuntimeException)requestContext
             .getException()).getPreviousException();

        if (t instanceof CRSException)
        {
            exception = (CRSException) t;
        }
        else
        {
            //turn this into a noncrsexception
            exception = new GenericErrorException(t);
        }

        Throwable objRootException = exception.getRootException();

        if (objRootException instanceof CredentialAuthException)
        {
            CredentialAuthException caae = 
                (CredentialAuthException) objRootException;
            // The return location is the selfCB result of a PortalRequestUtility built for the
            // channel in the exception's proxy data.
            caae.setReturnLocation(new PortalRequestUtility(caae.getProxyData().getChannel()).selfCB());
        }

        try 
        {
            // An uncommitted response gets HTML content with no-cache headers and a stack trace.
            // Once the response is committed its headers can no longer change, so the exception is
            // appended to the output stream, which is then closed.
            if ( !response.isCommitted() )
            {
                response.setContentType("text/html");
                // HTTP 1.0
                response.addHeader("Pragma", "no-cache");
                response.addHeader("Expires", "0");
                exception.setOutputStackTrace(true);
                exception.output(application, request, response);
            }
            else
            {
                OutputStream stream = response.getOutputStream();
                exception.output(stream);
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
        return requestContext;
    } //end processRequest()

    /**
     * handles runtime exceptions that chain an IChainedException.
     */
    public boolean canHandleRequest(
                                    HttpServletRequest request, 
                                    RequestAccessor requestAccessor, 
                                    HTTPRequestContext requestContext)
    {
        boolean retValue = false;
        Exception inException = requestContext.getException();
        if (inException != null &&
            inException instanceof ChainedRuntimeException &&
            ((ChainedRuntimeException)inException).getPreviousException()
                instanceof IChainedException 
            )
        {
            retValue = true;
        }
        return retValue;
    } // end canHandleRequest
}
