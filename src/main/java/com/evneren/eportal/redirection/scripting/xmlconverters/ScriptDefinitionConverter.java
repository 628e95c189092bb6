package com.evneren.eportal.redirection.scripting.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;
import com.evneren.eportal.redirection.scripting.Script;

/**
 * A converter for the Script class.
 */
public class ScriptDefinitionConverter extends XMLConverterNode 
{
   /**
    * The attribute that contains script language info.
    */   
   private static final String ATT_LANGUAGE = "language";
   
   /**
    * The attribute that contains the script text.
    */
   private static final String ATT_SCRIPTTEXT = "";

   
   /**
    * This must equal the fully qualified name of Script, because producesType reports it as the
    * type this converter builds.
    */
   private static final String TYPE_NAME = 
      "com.evneren.eportal.redirection.scripting.Script";
  
   /**
    * Sets the script text or the language on a Script.
    */
   public void setAttributeByClass(
      String attType,
      Object value,
      Script script)
      throws ConversionException
   {
      // Attribute names are compared ignoring case, with the script-text name checked first. Names
      // matching neither constant are ignored. attType must not be null, and value must be a
      // String or the cast throws.
      if (attType.equalsIgnoreCase(ATT_SCRIPTTEXT))
      {
         script.setScriptText((String)value);
      }
      else if (attType.equalsIgnoreCase(ATT_LANGUAGE))
      {
         script.setLanguage((String)value);
      }
   }
    
   /**
    * Gets an Objecting and sets information onto it.
    * @throws ConverionException
    */
   public void setAttribute(String attType, Object value, Object bundle)
   	throws ConversionException
   {
      // The bundle must be a Script, or the cast throws ClassCastException.
      setAttributeByClass(attType, value, (Script)bundle);
   }
   
   /**
    * Converts the node into a new Script.
    */
   public Object toObject() throws ConversionException 
   {
      // A new Script is built on every call and handed to the inherited toObject(Object).
      return (Script)toObject(new Script());
   }

   /**
    * Returns the name of the class that this converter produces
    * @return The class of the object that this converter produces
    */
   public String producesType()
   {
      return TYPE_NAME;      
   }
}
