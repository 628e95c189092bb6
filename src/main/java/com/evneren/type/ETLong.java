package com.evneren.type;

/**
 * Maps Long values to and from their decimal text; for example, 42 becomes "42".
 */
public class ETLong extends ETPrimitive
{

  /* (non-Javadoc)
   * @see com.evneren.type.ETType#getClassOfType()
   */
  public Class getClassOfType()
  {
    // The Class is loaded on first use and cached; concurrent first calls receive the same Class
    // object.
    if(longClass==null)
      longClass=loadClassOrFail("java.lang.Long");

    return longClass;
  }

  /* (non-Javadoc)
   * @see com.evneren.type.ETType#getNameOfType()
   */
  public String getNameOfType()
  {
    return "Long";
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
    Object ret=null;
    try
    {
      // Text that cannot be parsed, including null, gives null instead of an exception, and the
      // collection parsers then drop the element.
      ret=Long.valueOf(string);
    }
    catch(NumberFormatException nfe)
    {
      //XXX: maybe we should log this exception?
    }
    return ret;
  }

  /**
   *
   * @param obj the object to check
   * @return true if the object is an instance of Long
   */
  public boolean isObjectSupported(Object obj)
  {
    boolean ret=false;

    //make sure the object is an instance and there is a type
    if(obj instanceof Long)
      ret=true;

    return ret;
  }

  static Class longClass=null;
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
