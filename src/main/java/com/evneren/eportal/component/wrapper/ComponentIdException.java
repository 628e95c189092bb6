package com.evneren.eportal.component.wrapper;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.util.exception.HttpErrorException;

/**
 * Exception whose error page is always JSPPAGE; every shorter constructor delegates to the
 * three-argument one, passing an empty message, null proxy data or a null cause for what it omits.
 */
public class ComponentIdException extends HttpErrorException 
{
  private static String JSPPAGE = "/framework/secured/crs/ex/ex_crs_comp.jsp";
  
  //constructor to take a message and a Throwable
  public ComponentIdException(String message, Throwable exception) 
  {
    this(message, null, exception);
  }
  
  public ComponentIdException(ProxyData pData, Throwable exception)
  {
    this("", pData, exception);
  }
  
  //constructor to take a Throwable
  public ComponentIdException(Throwable exception)
  {
    this("", null, exception);
  }

  //constructor to take a message
  public ComponentIdException(String message) 
  {
    this(message, null, null);
  }

  //constructor to take no arguments
  public ComponentIdException() 
  {
    this("", null, null);
  }

  public ComponentIdException(ProxyData pData)
  {
    this("", pData, null);
  }
  
  //constructor to take a message, proxy data and a Throwable
  public ComponentIdException(String message, ProxyData pData, Throwable exception) 
  {
    super(message, pData, exception, JSPPAGE);
  }

}
