package com.evneren.eportal.dispatch;

import com.evneren.eportal.session.SessionContext;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The SetSessionVariableRequestProcessor looks for parameters whose names
 * start with the sequence "_es_.".  If found, the name is changed to
 * remove the "_es_." and the value is stored into the user's session.
 */
public class SetSessionVariableRequestProcessor extends RequestProcessor
{
   private static final String REDIRECT_TO_BLANK_JSP = "/pkg/system/blank.jsp";

   /**
    * If any parameters start with the sequence "_es_." then set them into the session context.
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
      String tmpStr;
      String newParamName;
      String newParamValue;

      SessionContext sessionContext = param_requestContext.getSessionContext();

      // Find out what parameters we have and then create output strings.
      Enumeration parameterList = param_request.getParameterNames();
      while(parameterList.hasMoreElements())
      {
         tmpStr = (String) parameterList.nextElement();
         // Start of parameter is "_es_."?
         if (tmpStr.startsWith("_es_."))
         {
            newParamValue = param_request.getParameter(tmpStr);
            newParamName  = tmpStr.substring(5);
            sessionContext.setAttribute(newParamName, newParamValue);
         }
      }

      return param_requestContext;
   }

   /**
    * For POST requests, checks to see if any of the parameters starts with the string "_es_.";
    * otherwise checks whether the query string contains it.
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
      boolean returnFlag   = false;
      String  queryString;

      if (!param_requestContext.isComplete())
      {
         if (param_request.getMethod().equalsIgnoreCase("POST"))
         {
            Enumeration parameterList = param_request.getParameterNames();
            while(parameterList.hasMoreElements())
            {
               String tmpStr = (String) parameterList.nextElement();
               if (tmpStr.startsWith("_es_."))
               {
                  returnFlag = true;
                  break;
               }
            }
         }
         else
         {
            queryString = param_request.getQueryString();
            if (queryString != null)
            {
               if(queryString.indexOf("_es_.") >= 0)
               {
                  returnFlag = true;
               }
            }
         }
      }

      return returnFlag;
   }
}
