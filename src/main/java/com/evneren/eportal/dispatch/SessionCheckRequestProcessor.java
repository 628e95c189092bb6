package com.evneren.eportal.dispatch;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Handles session check requests by setting up the request context
 * to forward to a simple JSP file.
 */
public class SessionCheckRequestProcessor extends RequestProcessor
{
   /** The page every session check request is forwarded to. */
   private static final String REDIRECT_TO_BLANK_JSP = "/pkg/system/blank.jsp";

   /**
    * Unconditionally redirect to the blank page.
    *
    * @param param_request               the user request
    * @param param_response              the servlet response
    * @param param_servletContext        the HttpServlet context
    * @param param_requestAccessor       used to access session data
    * @param param_requestContext        a holder of request state information
    *
    * @return requestContext  a holder of request state information
    */
   public HTTPRequestContext processRequest(HttpServletRequest  param_request,
                                            HttpServletResponse param_response,
                                            ServletContext      param_servletContext,
                                            RequestAccessor     param_requestAccessor,
                                            HTTPRequestContext  param_requestContext)
   {

      param_requestContext.setForwardLink(REDIRECT_TO_BLANK_JSP);

      param_requestContext.setComplete();

      return param_requestContext;
   }

   /**
    * Checks to see if we should handle the request.
    *
    * @param param_request           the user request
    * @param param_requestAccessor   used to access session data
    * @param param_requestContext    a holder of request state information
    *
    * @return true if the request should be handled, and false otherwise.
    */
   public boolean canHandleRequest(HttpServletRequest param_request,
                                   RequestAccessor    param_requestAccessor,
                                   HTTPRequestContext param_requestContext)
   {
      boolean returnFlag = false;

      if (!param_requestContext.isComplete())
      {
         String uri = param_request.getRequestURI();
         if(uri.indexOf("/portalSessionCheck") >= 0)
         {
            returnFlag = true;
         }
      }

      return returnFlag;
   }
}
