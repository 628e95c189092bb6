package com.evneren.eportal.redirection.replacement.reflection;

import com.evneren.eportal.redirection.replacement.Comparison;

/**
 * Fallback converter that accepts any string and always reports java.lang.String.
 */
public class DefaultClassConverter implements ClassConverter
{

    static Class loadClassByName(String szClassName)
    {
        
            try
            {
                return Class.forName(szClassName);
            }
            catch(ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        
    }

    static  Class    stringClass;

    /**
   * canProcess determine whether this class converter will process the input class string
   * @param szClassStr value of the class - CLASSNAME [' ' '\"'] VALUE ['\"' ' ']
   * @return boolean  always true
   */
    public boolean canProcess(String szClassStr)
    {
      return true;
    }

    /**
     *getClass gets the instantiated class object for specified class string
     *@param szClassStr - the string of the class raw value is ignored in default  converter - CLASSNAME [' ' '\"'] VALUE ['\"' ' ']
     *@ return Class
     */
    public Class getClass(String szClassStr)
    {
        // Loaded once and cached in a static field. Concurrent first calls may each load it, but
        // all store the same Class.
        if (stringClass == null)
        {
            stringClass = loadClassByName("java.lang.String");
        }
        return stringClass;
    }

    /**
     *fromString gets the Object with the  Value from the input classRep string
     *@param szClassStr - unknown class to String
     *@ return Object
     */
    public Object fromString(String szClassStr)
    {

      String value = szClassStr;

      // An empty string is returned unchanged.
      if(value.length() > 0)
      {
        // Outer single quotes are removed only when the string both starts and ends with one:
        // 'abc' gives abc. A leading quote without a closing one throws.
        if(value.charAt(0) == '\'')
        {
          if(value.length() > 1 && value.charAt(value.length() - 1) == '\'')
            value = value.substring(1, value.length() - 1);
          else {
            throw new RuntimeException("String that begins with a ' must end with a ':" + value);
          }
        }

        // Runs on unquoted values too, after any outer quotes are removed.
        value = Comparison.simpleReplaceString(value, "\\'", "'");
      }

      return value;
    }

}
