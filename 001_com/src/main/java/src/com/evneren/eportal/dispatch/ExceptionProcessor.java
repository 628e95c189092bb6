package com.evneren.eportal.dispatch;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.PortalRequestUtility;
import com.evneren.eportal.redirection.authentication.CredentialAuthException;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.CRSRuntimeException;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;
import com.evneren.exception.ChainedRuntimeException;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Runs for every request, since canHandleRequest always returns true. It publishes whatever
 * message or exception an earlier processor stored on the context.
 */
public class ExceptionProcessor 
    extends RequestProcessor
{

    @Override
    public HTTPRequestContext processRequest( 
            HttpServletRequest request, 
            HttpServletResponse response,
            ServletContext servletContext, 
            RequestAccessor accessor,
            HTTPRequestContext hreq ) 
        throws IOException,ServletException    
    {
        try {
            Exception ex;
            
            ex = hreq.getException();
    
            // If an exception message was provided, set it as an attribute       
            if(hreq.getExceptionMessage() != null)
            {
                // This is set even when no Exception object exists, so messages such as the login
                // failure text still reach the page.
                request.setAttribute("error",hreq.getExceptionMessage());
            }
            
            // If a true exception was thrown
            if (ex != null) 
            {
                //If it's a CRS exception, let it handle its own output on the servlet
                if(ex instanceof CRSRuntimeException || ex instanceof CRSException)
                {
                    // CRS exceptions write the response themselves, so forwarding to the link is
                    // turned off.
                    hreq.disableDispatch();
                    
                    CRSException crs;
                    Throwable previous = (ex instanceof CRSException)
                            ? ex : ((ChainedRuntimeException)ex).getPreviousException();
                    
                    // A chained cause that is not a CRS exception is wrapped in
                    // GenericErrorException, so that output() and getRootException() can be used
                    // the same way for both cases.
                    if(previous instanceof CRSException)
                    {
                        crs = (CRSException)previous;
                    }
                    else
                    {
                        crs = new GenericErrorException(previous);
                    }
                    
                    Throwable t = crs.getRootException();
                    
                    //If this was a CredentialAuthException, point its
                    // return location back at the channel of its proxy data.
                    if( t instanceof CredentialAuthException )
                    {
                        CredentialAuthException cae;
                        cae = (CredentialAuthException)t;
                        PortalRequestUtility pru;
                        // The return location becomes the self link of the channel held in the
                        // exception's proxy data.
                        pru = new PortalRequestUtility(
                                cae.getProxyData().getChannel());
                        cae.setReturnLocation(pru.selfCB());
                    }
                    
                    try
                    {
                        // Content type and headers can only be set before the response is
                        // committed. Once it is committed, the exception is written straight to
                        // the open output stream instead.
                        if(!response.isCommitted())
                        {
                            // disable caching of the error page
                            response.setContentType("text/html");
                            response.addHeader("Pragma","no-cache");
                            response.addHeader("Expires","0");
                            
                            // output the stack trace along with the error
                            crs.setOutputStackTrace(true);
                            crs.output(servletContext,request,response);
                        }
                        else
                        {
                            OutputStream os = response.getOutputStream();
                            crs.output(os);
                            os.flush();
                            os.close();
                        }
                    }
                    catch(IOException ioe)
                    {
                        // A failure while writing the error is only printed, so the context is
                        // still returned.
                        ioe.printStackTrace();
                    }
                }
                //Else don't let it handle its own output. We have to output their exception ourself.
                else
                {
                    // Other exceptions are left for the forwarded page, which reads them from the
                    // request attributes below. The stack trace is printed only in debug mode.
                    if (hreq.isDebug()) 
                    {
                        ex.printStackTrace();
                    }
                    request.setAttribute("java.util.Exception",hreq.getLogMessage());
                    request.setAttribute("Exception", hreq.getException());    
                }
            }
            
            return hreq;
        } catch (csg3CatchImpl ex) {
            throw ex;
        }
    }
    
    
    
    @Override
    public boolean canHandleRequest( 
            HttpServletRequest request, 
            RequestAccessor accessor, 
            HTTPRequestContext hreq )
    {
        // whether or not other processors marked a request as complete
        // or not, exception processor should be invoked
        return true;
    }

}
