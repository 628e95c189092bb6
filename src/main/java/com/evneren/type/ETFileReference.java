package com.evneren.type;

/**
 * Bean Property Support for file references
 */
public class ETFileReference extends ETPrimitive 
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
    // Returns the text unchanged. Nothing checks that the file exists.
    return string;
  }

  public String toString(java.lang.Object obj,com.evneren.type.ETTypeManager tm) 
  {
    return obj.toString();
  }

  public boolean isObjectSupported(java.lang.Object obj) 
  {
  	  if (obj instanceof String)
		return true;
	  else
	    return false;
  }

  static Class stringClass;

  public Class getClassOfType() 
  {
  	  // The value class is plain String, so only getNameOfType tells this type apart from an
  	  // ordinary string.
  	  if (stringClass == null)
  	    stringClass = loadClass("java.lang.String");
  	  return stringClass;
  }

  public String getNameOfType() 
  {
	  // This name is all that distinguishes file references from other String values.
	  return "FileReference";
  }

  public ETFileReference()
  {
  }

}
