package com.evneren.eportal.redirection.replacement.reflection;

/**
 * Handles terms whose class name is an exact primitive keyword, for example "(int) 5" or "(char)
 * 'x'".
 */
public class PrimitiveClassConverter extends StringConstructorClassConverter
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
     /**
      * Caches filled by the wrapper initializers below. Each initializer loads its class by name
      * only while the cache is still null.
      */
     static  Class    classDouble;
     static  Class    classShort;
     static  Class    classByte;
     static  Class    classCharacter;
     static  Class    classLong;
     static  Class    classFloat;
     static  Class    classInteger;
     static  Class    classBoolean;
     static Class    classObject;

    private static final Class NULLWRAPPEr = PrimitiveClassConverter.classObject ==null ? (PrimitiveClassConverter.classObject = PrimitiveClassConverter.loadClassByName("java.lang.Object")) : PrimitiveClassConverter.classObject;
    private static final Class DOUBLEWRAPPER = PrimitiveClassConverter.classDouble == null ? (PrimitiveClassConverter.classDouble = PrimitiveClassConverter.loadClassByName("java.lang.Double")) : PrimitiveClassConverter.classDouble;
    private static final Class SHORTWRAPPER = PrimitiveClassConverter.classShort == null ? (PrimitiveClassConverter.classShort = PrimitiveClassConverter.loadClassByName("java.lang.Short")) : PrimitiveClassConverter.classShort;
    private static final Class BYTEWRAPPER = PrimitiveClassConverter.classByte == null ? (PrimitiveClassConverter.classByte = PrimitiveClassConverter.loadClassByName("java.lang.Byte")) : PrimitiveClassConverter.classByte;
    private static final Class CHARWRAPPER = PrimitiveClassConverter.classCharacter == null ? (PrimitiveClassConverter.classCharacter = PrimitiveClassConverter.loadClassByName("java.lang.Character")) : PrimitiveClassConverter.classCharacter;
    private static final Class LONGWRAPPER = PrimitiveClassConverter.classLong == null ? (PrimitiveClassConverter.classLong = PrimitiveClassConverter.loadClassByName("java.lang.Long")) : PrimitiveClassConverter.classLong;
    private static final Class FLOATWRAPPER = PrimitiveClassConverter.classFloat == null ? (PrimitiveClassConverter.classFloat = PrimitiveClassConverter.loadClassByName("java.lang.Float")) : PrimitiveClassConverter.classFloat;
    private static final Class INTWRAPPER = PrimitiveClassConverter.classInteger == null ?(PrimitiveClassConverter. classInteger = PrimitiveClassConverter.loadClassByName("java.lang.Integer")) : PrimitiveClassConverter.classInteger;
    private static final Class BOOLEANWRAPPER = PrimitiveClassConverter.classBoolean == null ? (PrimitiveClassConverter.classBoolean = PrimitiveClassConverter.loadClassByName("java.lang.Boolean")) : PrimitiveClassConverter.classBoolean;
    /**
     * Resolves to java.lang.Object, the same as NULLWRAPPEr. The lookups below return it as the
     * "not a primitive" marker.
     */
    private static final Class NULLCLASS = PrimitiveClassConverter.classObject ==null ? (PrimitiveClassConverter.classObject = PrimitiveClassConverter.loadClassByName("java.lang.Object")) : PrimitiveClassConverter.classObject;
    /**
     * int.class is not Integer.class. getClass reports these primitive classes, while fromString
     * builds instances of the wrapper classes.
     */
    private static final Class BOOLEANCLASS = boolean.class;
    private static final Class DOUBLECLASS =   double.class;
    private static final Class SHORTCLASS =    short.class;
    private static final Class BYTECLASS =     byte.class;
    private static final Class CHARCLASS =     char.class;
    private static final Class LONGCLASS =     long.class;
    private static final Class FLOATCLASS =    float.class;
    private static final Class INTCLASS =  int.class;

    /**
     * "null" is not among the keywords isPrimitiveType accepts, so "(null) x" is rejected by
     * canProcess.
     */
    private static final String NULLTYPE = "null";
    private static final String DOUBLETYPE = "double";
    private static final String SHORTTYPE = "short";
    private static final String BYTETYPE = "byte";
    private static final String CHARTYPE = "char";
    private static final String LONGTYPE = "long";
    private static final String FLOATTYPE = "float";
    private static final String INTTYPE = "int";
    private static final String BOOLEANTYPE = "boolean";

  /**
   * canProcess determine whether this class converter will process the input class string
   * @param szClassStr the string of the class
   * @param szValueStr the string of the value
   * @return boolean  true if the class string names a primitive type
   */
    public boolean canProcess(String szClassStr,String szValueStr)
    {
      // Case-sensitive and untrimmed: "Int" and " int" are rejected and left to other converters.
      return isPrimitiveType(szClassStr);
    }

    /**
     *getClass gets the instantiated class object for specified className string
     *@param szClassStr the string of the class
     *@param szValueStr the string of the value
     *@ return Class
     */
    public Class getClass(String szClassStr, String szValueStr)
    {
     // Any name other than the eight keywords gives Object.class.
     return this.primitiveClassFor(szClassStr);
    }

    /**
     *fromString gets the Object with the specfifc value from className and value strings
     *@param szClassStr the string of the class
     *@param szValueStr the string of the value
     *@ return Object
     */
    public Object fromString(String szClassStr, String szValueStr)
    {
      Class primClass = wrapperClassFor(szClassStr);
      if(primClass == PrimitiveClassConverter.CHARWRAPPER)
      {
        // Only the first character is used: "(char) 'xy'" gives 'x', and "(char) ' x'" gives a
        // space. An empty value throws StringIndexOutOfBoundsException.
        return new Character(szValueStr.charAt(0));
      }
      else
      {
        
        Object o =null  ;
        // A non-primitive name yields null rather than an object.
        if(primClass != PrimitiveClassConverter.NULLCLASS)
        {
          // Built from the wrapper class and the value string, for example Integer for "int".
          o = super.newInstanceFromString(primClass, szValueStr);
        }

        return o;
      }
    }

  /**
   * primitiveClassFor returns the specified type determined by the definition
   * @param szTypeDef specifed class
   * @return Class
   */
  private Class primitiveClassFor(String szTypeDef)
  {
    // The keyword lists here, in wrapperClassFor and in isPrimitiveType must stay in step. A type
    // added to only one is accepted but maps to Object or null.
    Class stringClass = PrimitiveClassConverter.NULLCLASS;

      //if boolean :
      if(szTypeDef.equals(this.BOOLEANTYPE))
      {
        stringClass = PrimitiveClassConverter.BOOLEANCLASS;
      }

      //if int:
      else if(szTypeDef.equals(this.INTTYPE))
      {
        stringClass = PrimitiveClassConverter.INTCLASS;
      }
      //if float:
      else if(szTypeDef.equals(this.FLOATTYPE))
      {
        stringClass = PrimitiveClassConverter.FLOATCLASS;
      }

      //if double
      else if(szTypeDef.equals(this.DOUBLETYPE))
      {
        stringClass = PrimitiveClassConverter.DOUBLECLASS;
      }
      //if long
      else if(szTypeDef.equals(this.LONGTYPE))
      {
        stringClass = PrimitiveClassConverter.LONGCLASS;
      }
      //if short
      else if(szTypeDef.equals(this.SHORTTYPE))
      {
        stringClass = PrimitiveClassConverter.SHORTCLASS;
      }
      //if byte
      else if(szTypeDef.equals(this.BYTETYPE))
      {
        stringClass = PrimitiveClassConverter.BYTECLASS;
      }
      //if char
      else if(szTypeDef.equals(this.CHARTYPE))
      {
        stringClass = PrimitiveClassConverter.CHARCLASS;
      }

      return stringClass;
  }

  /**
   * wrapperClassFor return the wrapper class of the specified primitive type
   * @param szTypeDef specfied primitive
   * @return Class
   */
  private Class wrapperClassFor(String szTypeDef)
  {
    // Defaults to java.lang.Object, which fromString checks to return null.
    Class stringClass = PrimitiveClassConverter.NULLCLASS;

      //if boolean :
      if(szTypeDef.equals(this.BOOLEANTYPE))
      {
        stringClass = PrimitiveClassConverter.BOOLEANWRAPPER;
      }

      //if int:
      else if(szTypeDef.equals(this.INTTYPE))
      {
        stringClass = PrimitiveClassConverter.INTWRAPPER;
      }
      //if float:
      else if(szTypeDef.equals(this.FLOATTYPE))
      {
        stringClass = PrimitiveClassConverter.FLOATWRAPPER;
      }

      //if double
      else if(szTypeDef.equals(this.DOUBLETYPE))
      {
        stringClass = PrimitiveClassConverter.DOUBLEWRAPPER;
      }
      //if long
      else if(szTypeDef.equals(this.LONGTYPE))
      {
        stringClass = PrimitiveClassConverter.LONGWRAPPER;
      }
      //if short
      else if(szTypeDef.equals(this.SHORTTYPE))
      {
        stringClass = PrimitiveClassConverter.SHORTWRAPPER;
      }
      //if byte
      else if(szTypeDef.equals(this.BYTETYPE))
      {
        stringClass = PrimitiveClassConverter.BYTEWRAPPER;
      }
      //if char
      else if(szTypeDef.equals(this.CHARTYPE))
      {
        stringClass = PrimitiveClassConverter.CHARWRAPPER;
      }

      return stringClass;
  }

 /**
 * determines if Primitive or not..
 * @param szTypeDef string argument
 * @return boolean returns true if Primitive, false if not
 */
private boolean isPrimitiveType(String szTypeDef)
{
   // Must accept exactly the keywords that primitiveClassFor and wrapperClassFor map.
   boolean bool = false;

   //if boolean :
   if(szTypeDef.equals(this.BOOLEANTYPE))
   {
     bool = true;
   }
   //if int:
   else if(szTypeDef.equals(this.INTTYPE))
   {
     bool = true;
   }
   //if float:
   else if(szTypeDef.equals(this.FLOATTYPE))
   {
     bool = true;
   }

   //if double
   else if(szTypeDef.equals(this.DOUBLETYPE))
   {
     bool = true;
   }
   //if long
   else if(szTypeDef.equals(this.LONGTYPE))
   {
     bool = true;
   }
   //if short
   else if(szTypeDef.equals(this.SHORTTYPE))
   {
     bool = true;
   }
   //if byte
   else if(szTypeDef.equals(this.BYTETYPE))
   {
     bool = true;
   }
   //if char
   else if(szTypeDef.equals(this.CHARTYPE))
   {
     bool = true;
   }
   return bool;
}

}
