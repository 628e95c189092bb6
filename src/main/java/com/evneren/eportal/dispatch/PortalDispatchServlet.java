package com.evneren.eportal.dispatch;

import com.evneren.util.config.JspConfig;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The portal's dispatch servlet (/servlet/pd/* and /servlet/crs/*). Every request is run through
 * the configured RequestProcessors with a fresh PortalRequestContext, which is bound to the
 * request thread while they run. The body of a proxied request (/servlet/crs/) is the back end's:
 * its input stream is taken first, so the processors read the query string's parameters only and
 * the content retrieval proxy gets the body whole.
 */
public class PortalDispatchServlet extends HttpServlet
{
   private RequestProcessorManager m_requestProcessorManager;

   /**
    * Loads the JSP settings, then the request processors.
    */
   public void init(ServletConfig config) throws ServletException
   {
      super.init(config);
      new JspConfig();
      m_requestProcessorManager = new RequestProcessorManager();
   }

   protected void service(HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
   {
      PortalRequestContext requestContext = new PortalRequestContext(JspConfig.debug);
      requestContext.setServletRequest(request);
      requestContext.setServletResponse(response);
      DispatchUtilities.setPortalRequestContext(requestContext);
      if (request.getRequestURI().indexOf("/servlet/crs/") >= 0)
         request.getInputStream();
      try
      {
         m_requestProcessorManager.processRequest(getServletContext(), request, response, requestContext);
      }
      finally
      {
         DispatchUtilities.clearPortalRequestContext();
      }
   }
}
