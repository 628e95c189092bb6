package com.evneren.eportal.redirection.replacement.reflection;

/**
 * Base for converters that split a term such as "(int) 5" or "(int) '5'" into a class name and a
 * value, then pass both to the abstract two-argument methods.
 */
public abstract class ObjectClassConverter implements ClassConverter
{
    public abstract boolean canProcess(String szClassStr,String szValueStr);

    public abstract Class getClass(String szClassStr, String szValueStr);
    public abstract Object fromString(String szClassStr, String szValueStr);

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
     static Class    stringClass = null;

      
  /**
   * canProcess determine whether this class converter will process the input class string
   * @param szClassStr value of the class - CLASSNAME [' ' '\"'] VALUE ['\"' ' ']
   * @return boolean  true if a class name is found and the class name and value can be processed
   */
    public boolean canProcess(String szClassStr)
    {
      String szClassName = this.getClassString(szClassStr);
      // With the base getClassString, only "()" yields an empty name. A term without parentheses
      // is named java.lang.String, so the two-argument check decides.
      if(szClassName.length() == 0)
      {
        return false;
      }
      String value = this.getValueString(szClassStr);

      return this.canProcess(szClassName, value);
    }

    /**
     *getClass gets the instantiated class object for specified class string
     *@param szClassStr the string of the class - CLASSNAME [' ' '\"'] VALUE ['\"' ' ']
     *@ return Class
     */
    public Class getClass(String szClassStr)
    {


      String szClassName = this.getClassString(szClassStr);
      if(szClassName.length() != 0)
      {
       
        String value = this.getValueString(szClassStr);
        return this.getClass(szClassName, value);
      }

      // Reached only for an empty class name. java.lang.String is loaded once and cached.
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
      String szClassName = this.getClassString(szClassStr);
      if(szClassName.length() != 0)
      {
        
        String value = this.getValueString(szClassStr);
        return this.fromString(szClassName, value);
      }

      // With an empty class name, the bare value is returned as a String.
      return this.getValueString(szClassStr);
    }

        /**
       * getValue gets the string portion value from the input term
       * NOTE: should be overidden for default behavior
       * @param szClassTerm the class terminology type (CLASSNAME [' ' '\"'] VALUE ['\"' ' ']
       * @return String - the value portion of the term.
       */
      protected String getValueString(String szClassTerm)
      {

        String value = szClassTerm;
        // A quoted value is taken between the first and last single quote, untrimmed: "(int) ' 5
        // '" gives " 5 ". Otherwise the text after the first ")" is taken, trimmed. With neither,
        // the whole term is returned.
        int nValue1 = value.indexOf("'");
        if(nValue1 != -1)
        {
          //find the second one
          int nValue2 = szClassTerm.lastIndexOf("'");
          if((nValue2 != -1) &&
             (nValue1 != nValue2))
          {
            value = szClassTerm.substring(nValue1 + 1, nValue2);
          }
          else
          {
            //find close paren
            int nClosePar = value.indexOf(")");
            if(nClosePar != -1)
              value = szClassTerm.substring(nClosePar +1, szClassTerm.length()).trim();
          }

        }
        else
        {
          //find close paren
          int nClosePar = value.indexOf(")");
          if(nClosePar != -1)
          {
            value = szClassTerm.substring(nClosePar +1, szClassTerm.length()).trim();
          }
        }
        return value;
      }

       /**
     * getClassString gets the type of object  being specified.
     * NOTE: should be overidden for default behavior
     * @param szClassTerm the class terminology type (CLASSNAME [' ' '\"'] VALUE ['\"' ' ']
     * @return - the string for the class.
     */
    protected String getClassString(String szClassTerm)
    {
      String type = "java.lang.String"; //default to java.lang.String
      // The name is the text between the first "(" and the next ")", untrimmed: "(int) 5" gives
      // "int", but "( int )" gives " int ". An unclosed "(" keeps the String default.
      int nOpen = szClassTerm.indexOf("(");

      if(nOpen != -1)
      {
        int nClose = szClassTerm.indexOf(")", nOpen);
        if(nClose != -1)
        {
          type = szClassTerm.substring(nOpen + 1, nClose);
        }
      }
      return type;
    }



}
