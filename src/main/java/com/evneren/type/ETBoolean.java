package com.evneren.type;

/**
 * Bean Support for Boolean Property
 */
public class ETBoolean extends ETPrimitive 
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
    // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that carries
    // the same message.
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
    // Only "true", in any case, gives TRUE. Any other text, null included, gives FALSE, so the
    // result is never null.
    value = Boolean.valueOf(string);
    return value;
  }


  public String toString(java.lang.Object obj,com.evneren.type.ETTypeManager tm) 
  {
  	// obj must be non-null.
  	return obj.toString();
  }

  public boolean isObjectSupported(java.lang.Object obj) 
  {
    if (obj instanceof Boolean)
      return true;
    else
	  return false;
  }

  static Class booleanClass;

  public Class getClassOfType() 
  {
    // The lazy cache is unsynchronized. Racing threads may each load the class but get the same
    // Class object.
    if (booleanClass == null)
      booleanClass = loadClass("java.lang.Boolean");
    return booleanClass;
  }

  public String getNameOfType() 
  {
    return "Boolean";
  }

  public ETBoolean()
  {

  }

}
