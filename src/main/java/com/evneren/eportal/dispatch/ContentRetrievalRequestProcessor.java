package com.evneren.eportal.dispatch;

import com.evneren.eportal.redirection.control.ContentRetrievalServlet;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Hands a proxied channel request (/servlet/crs/...) to the content retrieval servlet, which
 * writes the answer itself; the request is then complete and nothing is forwarded.
 */
public class ContentRetrievalRequestProcessor extends RequestProcessor
{
   private static final String CRS_PREFIX = "/servlet/crs/";

   public HTTPRequestContext processRequest(HttpServletRequest request, HttpServletResponse response,
         ServletContext context, RequestAccessor accessor, HTTPRequestContext requestContext)
         throws IOException, ServletException
   {
      new ContentRetrievalServlet(requestContext).doGet(context, request, response);
      requestContext.disableDispatch();
      requestContext.setComplete();
      return requestContext;
   }

   /**
    * Takes the incomplete requests whose URI holds /servlet/crs/.
    */
   public boolean canHandleRequest(HttpServletRequest request, RequestAccessor accessor,
         HTTPRequestContext requestContext)
   {
      return !requestContext.isComplete() && request.getRequestURI().indexOf(CRS_PREFIX) >= 0;
   }
}
