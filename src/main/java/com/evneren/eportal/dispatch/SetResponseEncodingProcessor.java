package com.evneren.eportal.dispatch;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Set Response Encoding Processor sets the encoding of the response to UTF-8
 */
public class SetResponseEncodingProcessor extends RequestProcessor
{
   /**
    * The processRequest method to set output encoding to UTF-8.
    */
   public HTTPRequestContext processRequest(HttpServletRequest param_request,
                                            HttpServletResponse param_response,
                                            ServletContext param_servletContext,
                                            RequestAccessor param_requestAccessor,
                                            HTTPRequestContext param_requestContext)
      throws IOException, ServletException
   {
      //Set the Content-Type so that the response is written as UTF-8 encoded HTML.
      param_response.setContentType("text/html; charset=UTF-8");
      return param_requestContext;
   }

   /**
    * Always returns true since this Request Processor should always run.
    * @param param_request The current request.
    * @param param_requestAccessor The accessor for the request.
    * @param param_requestContext The current request context.
    * @return boolean this method always returns true.
    */
   public boolean canHandleRequest(HttpServletRequest param_request,
                                   RequestAccessor param_requestAccessor,
                                   HTTPRequestContext param_requestContext)
   {
      return true;
   }
}
