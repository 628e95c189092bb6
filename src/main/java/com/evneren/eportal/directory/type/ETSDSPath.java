/*
 * Converts SDSPath values to and from their names-path string form and reports the Java class and
 * type name it handles. Parsing is delegated to SDSUtilities.convertStringToNamesPath, and
 * formatting uses the path's own toNamesPathString. The SDSPath class is loaded by name once and
 * cached in a static field shared by all instances.
 */
package com.evneren.eportal.directory.type;

import com.evneren.eportal.activation.ActivationCatchImpl;
import com.evneren.type.ETTypeManager;

public class ETSDSPath extends com.evneren.eportal.type.ETPortalPrimitive
{
    /**
    * Default constructor.
    */
    public ETSDSPath()
    {    
    }

    /**
    * Loads the class with the given name.
    */
     
    static java.lang.Class loadClass(String className)
    {
        // A missing class surfaces as an unchecked NoClassDefFoundError instead of the checked
        // ClassNotFoundException.
        try
        {
             return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
             throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
    * Converts the given string representation into an object of the type
    * handled by this instance and returns it.
    */
    public Object valueOf(java.lang.String pValue, com.evneren.type.ETTypeManager pTypeManager)
    {
        try {

            com.evneren.eportal.directory.SDSPath vResult = null;

            // Any exception from the conversion is discarded, so malformed input gives null rather
            // than an error.
            try
            {
                vResult = com.evneren.eportal.directory.SDSUtilities.convertStringToNamesPath(pValue);
            }
            catch (Exception vE)
            {
            }

            return vResult;
        } catch (ActivationCatchImpl e) {
            throw e;
        }
    }

    /**
    * Converts the given object into a string representation and returns it.
    * @param pObject The object of this instance's type to convert.
    * @param pTypeManager The type manager this instance is working with.
    */
    public java.lang.String toString(java.lang.Object pObject, ETTypeManager pTypeManager)
    {
        try {

            java.lang.String vStringRep = null;

            if (pObject instanceof com.evneren.eportal.directory.SDSPath)
            {
                com.evneren.eportal.directory.SDSPath vPath = (com.evneren.eportal.directory.SDSPath)pObject;
                vStringRep = vPath.toNamesPathString();
            }
            else
            {
                // Other objects fall back to their own toString, so they still get a string; a
                // null pObject throws NullPointerException here.
                vStringRep = pObject.toString();
            }

            return vStringRep;
        } catch (ActivationCatchImpl e) {
            throw e;
        }
    }
    
    public boolean isObjectSupported(Object pObject)
    {
        try {

            boolean vSupported = false;

            // instanceof is false for null, so a null argument is reported as unsupported.
            if (pObject instanceof com.evneren.eportal.directory.SDSPath)
            {
                vSupported = true;
            }
            else
            {
                vSupported = false;
            }

            return vSupported;
        } catch (ActivationCatchImpl e) {
            throw e;
        }
    }

    public Class getClassOfType()
    {
        try {

            // The Class is cached after the first successful load; if loading throws, the field
            // stays null and a later call retries.
            if (com.evneren.eportal.directory.type.ETSDSPath.sdsPathClass == null)
            {
                Class vPeer = null;
                vPeer = (com.evneren.eportal.directory.type.ETSDSPath.sdsPathClass = (vPeer = this.loadClass("com.evneren.eportal.directory.SDSPath")));
                return vPeer;
            } else {
                return com.evneren.eportal.directory.type.ETSDSPath.sdsPathClass;
            }
        } catch (ActivationCatchImpl e) {
            throw e;
        }
    }
    
    public String getNameOfType()
    {
        return "SDSPath";
    }
    
    static Class sdsPathClass = null;
}
