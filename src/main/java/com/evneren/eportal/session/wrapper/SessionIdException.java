/*
 * An HTTP error exception for session-ID failures that picks, at output time, which JSP page
 * renders the error. When the proxy data names a host and a path of at least two characters it
 * uses the session page. Otherwise it uses the redirect page and sets status 200. Every
 * constructor funnels into the three-argument one, which gives the session page to the superclass
 * as its starting page.
 */
package com.evneren.eportal.session.wrapper;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.exception.HttpErrorException;

import javax.servlet.http.HttpServletResponse;

public class SessionIdException extends HttpErrorException
{
    private static String PORTALROOT =
      "/framework/secured/crs/ex/ex_crs_redirect.jsp";

    private static String JSPPAGE =
      "/framework/secured/crs/ex/ex_crs_session.jsp";

   /**
    * The branch depends on the proxy data held by the superclass. The page is set before
    * super.output so that the superclass renders the chosen page. For example, a path of "/"
    * (length 1) falls through to the redirect page.
    */
   public void output(HttpServletResponse response)
   {
      if ((m_proxyData.getHost() != null) &&
          (m_proxyData.getPath().length() >= 2))
      {
         setJspPage(JSPPAGE);

         if (CRSDebug.getDebug().willLog())
         {
             CRSDebug.getDebug().logMessage("Outputting " + JSPPAGE);
         }
      }
      else
      {
         setJspPage(PORTALROOT);
         // Only the redirect branch overrides the response code; the session branch keeps whatever
         // code the superclass already holds.
         setResponseCode(HttpServletResponse.SC_OK);

         if (CRSDebug.getDebug().willLog())
         {
             CRSDebug.getDebug().logMessage("Outputting " + PORTALROOT);
         }
      }
      super.output(response);
   }

   public SessionIdException(String cause, Throwable inner)
   {
      this(cause, null, inner);
   }

   public SessionIdException(Throwable inner)
   {
      this("", null, inner);
   }
   public SessionIdException(String cause)
   {
      this(cause, null, null);
   }
   public SessionIdException(ProxyData proxyData)
   {
      this("", proxyData, null);
   }
   public SessionIdException(ProxyData proxyData, Throwable inner)
   {
      this("", proxyData, inner);
   }
   public SessionIdException()
   {
      this("", null, null);
   }
   /**
    * The shorter constructors fill whatever they omit with an empty cause and a null proxy data or
    * inner cause.
    */
   public SessionIdException(String cause, ProxyData proxyData, Throwable inner)
   {
      super(cause, proxyData, inner, JSPPAGE );

   }
}
