/*
 * Forwards the request to the forward link chosen by earlier processors and turns failures raised
 * during the forward into responses. A missing link falls back to the general error page, and a
 * PWTRequestContext is bound to the request first unless one is already present. When the forward
 * throws a ServletException, its root cause decides the outcome: CRS exceptions are written
 * directly, other IChainedException causes go to the error page, and anything else is rethrown.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.component.PortalRequestUtility;
import com.evneren.eportal.redirection.authentication.CredentialAuthException;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.CRSRuntimeException;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;
import com.evneren.exception.IChainedException;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Dispatches the request to the given link such that a JSP can interpret the
 * results.  This RequestProcessor will set the Portal page that is to be 
 * called by the container.
 */
public class DispatchProcessor 
    extends RequestProcessor
{
    /**
     * General error page, used both when no forward link is set and for IChainedException root
     * causes.
     */
    private static final String ERROR_PAGE =
        "/framework/secured/pkg/system/error/exception_general.jsp";

    /**
     * Forwards the request to the forward link of the request context.
     * @param request original request
     * @param response the response used to return back the result
     * @param application the application context, used to dispatch requests to
     *        other servlets.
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
        String requestToDispatch = requestContext.getForwardLink();

        // without a forward link, fall back to the general error page
        if ( requestToDispatch == null )
        {
            // Stored under the same attribute name that ExceptionProcessor uses for exceptions
            // that are not CRS exceptions.
            request.setAttribute("java.util.Exception","DispatchProcessor: no forward link.");
            requestToDispatch = ERROR_PAGE;
        }

        if (requestContext.isDebug())
        {
            System.out.println("**************** portal dispatch: requestToDispatch =" + requestToDispatch);
        }

        try 
        {
            // If a context is already bound to this request it is kept, and a new one is built
            // from the session context only when none is present.
            if (PWTRequestContext.getRequestContextFrom(request) == null)
            {
                // not nested, primes the base request
                PWTRequestContext.makeAndBindToServletRequest
                    (requestContext.getSessionContext(), request);
            }
            RequestDispatcher dispatcher = 
                application.getRequestDispatcher(requestToDispatch);

            try 
            {
                dispatcher.forward(request, response);
            }
            catch(Exception jspe)
            {
                if (jspe instanceof ServletException) 
                {
                    // getRootCause may return null; then none of the instanceof tests match and
                    // the ServletException is rethrown.
                    Throwable objRootException = 
                        ((ServletException)jspe).getRootCause();
                    if (objRootException instanceof CRSException ||
                        objRootException instanceof CRSRuntimeException)
                    {
                        CRSException exception = null;
                        // A CRSRuntimeException is wrapped whole in GenericErrorException here,
                        // whereas ExceptionProcessor unwraps it to the exception it chains.
                        if (objRootException instanceof CRSException)
                        {
                            exception = (CRSException) objRootException;
                        }
                        else
                        {
                            //turn this into a noncrsexception
                            exception = new GenericErrorException(objRootException);
                        }

                        Throwable ce = exception.getRootException();
                        if (ce instanceof CredentialAuthException)
                        {
                            CredentialAuthException caae = 
                                (CredentialAuthException) ce;
                            PortalRequestUtility cru = new PortalRequestUtility(caae.getProxyData().getChannel());
                            caae.setReturnLocation(cru.selfCB());
                        }

                        try 
                        {
                            // The same committed and uncommitted handling as
                            // CRSExceptionProcessor, except that an IOException while writing is
                            // rethrown instead of printed.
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
                                OutputStream stream = 
                                    response.getOutputStream();
                                exception.output(stream);
                                stream.flush();
                                stream.close();
                            }
                        }
                        catch (IOException outIOE) 
                        {
                            throw outIOE;
                        }
                    }
                    else if (objRootException instanceof IChainedException) 
                    {
                        //generally, a general throwable occured in the JSP processing
                        request.setAttribute("java.util.Exception",
                                             objRootException.toString());
                        // Both the text and the throwable are set before forwarding to the error
                        // page; if this second forward fails, its exception propagates to the
                        // caller.
                        request.setAttribute("Exception",objRootException);
                        RequestDispatcher errorDispatcher = 
                            application.getRequestDispatcher(ERROR_PAGE);
                        errorDispatcher.forward(request, response);
                    }
                    else 
                    {
                        //what else could it be?
                        throw (ServletException)jspe;
                    }
                } //end if ServletException
                else if (jspe instanceof IOException)
                {
                    throw (IOException)jspe;
                }
                else
                {
                    // forward declares only ServletException and IOException, so any other
                    // exception reaching here is unchecked and this cast holds.
                    throw (RuntimeException)jspe;
                }
            }
        } //end i/o try
        catch (IOException innerIOE) 
        {
             throw innerIOE;
        }
        return requestContext;

    } //end processRequest()

    /**
     * Handles the request only if the request context should still be
     * dispatched.
     */
    public boolean canHandleRequest(
                                    HttpServletRequest request, 
                                    RequestAccessor requestAccessor, 
                                    HTTPRequestContext requestContext)
    {
        // Returns false once CRSExceptionProcessor or ExceptionProcessor has called
        // disableDispatch, so a response already written is not forwarded over.
        return requestContext.shouldDispatch();
    }

}
