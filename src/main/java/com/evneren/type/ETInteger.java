package com.evneren.type;

/**
 * Bean Support of Numeric Properties (Primitive setting)
 */
public class ETInteger extends ETPrimitive 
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
   * Converts java.lang.Integer from a String 
   */
  public Object valueOf(String string, com.evneren.type.ETTypeManager tm)
  {
	java.lang.Object value = null;
	try
	{
	  // Accepts decimal text only, so "12" works. "0x1F", "1.0", values beyond the int range, and
	  // null all give null.
	  value = Integer.valueOf(string);
	}
	catch(NumberFormatException nfe)
	{
	  // invalid number leaves the result null
	}
	return value;
    
  }

  /**
   * Converts java.lang.Integer to a String 
   */
  public String toString(java.lang.Object obj, com.evneren.type.ETTypeManager tm)
  {
  	// Writes plain decimal text, which round-trips through valueOf.
  	return obj.toString();
  }
  
  /**
   * Returns whether this objects is supported or not
   */
  public boolean isObjectSupported(java.lang.Object obj) 
  {
	if (obj instanceof Integer)
	  return true;
	else
	  return false;
  }
  
  static Class integerClass;

  public Class getClassOfType() 
  {
	// Loaded once and then cached in a static field.
	if (integerClass == null)
	  integerClass = loadClass("java.lang.Integer");
	return integerClass;
  }
  
  public String getNameOfType()
  { 
	// The type is reported as "Number", although only Integer values are accepted.
	return "Number";
  }
  
  public ETInteger()
  {
  }

}
