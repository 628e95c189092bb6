package com.evneren.eportal.redirection.scripting.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;
import com.evneren.eportal.redirection.scripting.ReflectionDefinition;

/**
 * A converter for the ReflectionDefinition class.
 */
public class ReflectionDefinitionConverter extends XMLConverterNode 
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
    * This must equal the fully qualified name of ReflectionDefinition, because producesType
    * reports it as the type this converter builds.
    */
   private static final String TYPE_NAME = 
      "com.evneren.eportal.redirection.scripting.ReflectionDefinition";
   
   /**
    * Sets an attribute on a ReflectionDefinition. Currently does nothing.
    */
   public void setAttributeByClass(
      String attType,
      Object value,
      ReflectionDefinition definition)
      throws ConversionException
   {
     
   }
    
   /**
    * Gets an Objecting and sets information onto it.
    * @throws ConverionException
    */
   public void setAttribute(String attType, Object value, Object bundle)
   	throws ConversionException
   {
      // The bundle must be a ReflectionDefinition, or the cast throws ClassCastException. Every
      // attribute is then ignored, because setAttributeByClass has an empty body.
      setAttributeByClass(attType, value, (ReflectionDefinition)bundle);
   }
   
   /**
    * Converts the node into a new ReflectionDefinition.
    */
   public Object toObject() throws ConversionException 
   {
      // A new ReflectionDefinition is built on every call and handed to the inherited
      // toObject(Object).
      return (ReflectionDefinition)toObject(new ReflectionDefinition());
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
