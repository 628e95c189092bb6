package com.evneren.type;

/**
 * Bean Property Support for Float
 */
public class ETFloat extends ETPrimitive 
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

  public Object valueOf(String string,com.evneren.type.ETTypeManager tm) 
  {
	java.lang.Object value = null;
	try
	{
	  // Float.valueOf trims whitespace and accepts forms like "1.5", "1e3", "NaN" and a trailing
	  // "f". Malformed text gives null. Null input throws NullPointerException, which is not
	  // caught here.
	  value = Float.valueOf(string);
	}
	catch (java.lang.NumberFormatException nfe)
	{
	  // invalid number leaves the result null
	}
	
	return value;

  }

  public String toString(java.lang.Object obj,com.evneren.type.ETTypeManager tm) 
  {
  	// Float.toString writes 1.5f as "1.5", which parses back to the same value.
  	return obj.toString();
  }

  public boolean isObjectSupported(java.lang.Object obj) 
  {
  	  if (obj instanceof Float)
  	    return true;
  	  else
	    return false;
  }

  static Class floatClass;

  public Class getClassOfType() 
  {
    // Loaded once and then cached in a static field.
    if (floatClass == null)
      floatClass = loadClass("java.lang.Float");
    return floatClass;
  }

  public String getNameOfType() 
  {
    return "Float";
  }

  public ETFloat()
  {
  }

}
