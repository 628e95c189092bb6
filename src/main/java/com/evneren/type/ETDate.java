package com.evneren.type;

import java.util.Date;

/**
 * Date Bean Property Support 
 */
public class ETDate extends ETPrimitive 
{
  /**
   * Load a class given a string name.  If it isn't available, throw a
   * NoClassDefFoundError.
   *
   * @param string_name Full name of class to load.
   * @return The class object.
   */
  static Class loadClass(String string_name)
  {
    String name = null;
    try
    {
      return Class.forName(string_name);
    }
    catch(ClassNotFoundException nfe)
    {
      name = nfe.getMessage();
    }

    /** The message is the class name - Forwarding */
    throw new NoClassDefFoundError(name);

  }

  /**
   * Converts the ETDate property from an XML string to java.util.Date
   */

  public Object valueOf(String string,com.evneren.type.ETTypeManager tm) 
  {
    Date value = null;

    try
	{
	  // The text is milliseconds since the epoch, so "1000" gives Date(1000). Non-numeric or null
	  // text returns null.
	  value = new Date(Long.parseLong(string));
	}
	catch (NumberFormatException nfe)
	{
	  // invalid number leaves the result null
	}

	return value;

  }

  /**
   * Converts java.util.Date to a string of its time in milliseconds
   * return String
   */
  public String toString(java.lang.Object obj,com.evneren.type.ETTypeManager tm) 
  {
  	Date value = (Date)obj;
	// Writes getTime() in milliseconds, so the value round-trips through valueOf exactly.
	String dateValue = Long.toString(value.getTime());
  	return dateValue;
  }

  public boolean isObjectSupported(java.lang.Object obj) 
  {
  	  if (obj instanceof java.util.Date)
  	    return true;
  	  else
  	    return false;
  }

  static Class dateClass;

  public Class getClassOfType() 
  {
  	  // Loaded once and then cached in a static field.
  	  if (dateClass == null)
  	    dateClass = loadClass("java.util.Date");
  	  return dateClass;
  }

  public String getNameOfType() 
  {
  	  return "Date";
  }

  public ETDate()
  {
  }

}
