package com.evneren.type;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Writes URL values as URL.toString text and reads them back with the URL constructor.
 */
public class ETURL extends ETPrimitive
{

  /* (non-Javadoc)
   * @see com.evneren.type.ETType#getClassOfType()
   */
  public Class getClassOfType()
  {
    // The Class is loaded on first use and cached; concurrent first calls receive the same Class
    // object.
    if(urlClass==null)
      urlClass=loadClassOrFail("java.net.URL");

    return urlClass;
  }

  /* (non-Javadoc)
   * @see com.evneren.type.ETType#getNameOfType()
   */
  public String getNameOfType()
  {
    return "URL";
  }

  /* (non-Javadoc)
   * @see com.evneren.type.ETType#toString(java.lang.Object, com.evneren.type.ETTypeManager)
   */
  public String toString(Object obj, ETTypeManager tm)
  {
    return obj.toString();
  }

  /* (non-Javadoc)
   * @see com.evneren.type.ETType#valueOf(java.lang.String, com.evneren.type.ETTypeManager)
   */
  public Object valueOf(String string, ETTypeManager tm)
  {
    URL ret=null;
    try
    {
      // Malformed text gives null instead of an exception, and the collection parsers then drop
      // the element.
      ret=new URL(string);
    }
    catch(MalformedURLException mue)
    {
      //XXX: maybe we should log this exception?
    }
    return ret;
  }

  /**
   *
   * @param obj the object to check
   * @return true if the object is an instance of URL
   */
  public boolean isObjectSupported(Object obj)
  {
    boolean ret=false;
    //make sure the object is an instance and there is a type
    if(obj instanceof URL)
      ret=true;

    return ret;
  }

  static Class urlClass=null;
  /**
   *
   * @param className the fully qualified name of the class to load
   * @return the loaded class
   */
  static Class loadClassOrFail(String className) {
    try {
        // Turns the checked exception into an Error so callers need not catch it.
        return Class.forName(className);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
