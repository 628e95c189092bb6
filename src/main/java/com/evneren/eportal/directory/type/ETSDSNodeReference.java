/*
 * Converts SDSNodeReference values to and from a string made of the reference id in ETLong form
 * followed by the name in ETString form, and reports the Java class and type name it handles.
 * valueOf splits the string where the ETString begin marker first appears and parses each part
 * with its converter. toString builds the same concatenation. The SDSNodeReference class is loaded
 * by name on first request and cached in a static field shared by all instances.
 */
package com.evneren.eportal.directory.type;

import com.evneren.eportal.activation.ActivationCatchImpl;
import com.evneren.type.ETTypeManager;

public class ETSDSNodeReference extends com.evneren.eportal.type.ETPortalComplex
{
	/**
	* Default constructor.
	*/
	public ETSDSNodeReference()
	{	
	}

    /**
    * Loads the class with the given name.
    */
     
    static java.lang.Class loadClass(String className)
    {
        // Class.forName failure becomes an unchecked NoClassDefFoundError, so callers need not
        // declare ClassNotFoundException.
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

			com.evneren.eportal.directory.SDSNodeReference vResult = null;
			com.evneren.type.ETLong ETLong = new com.evneren.type.ETLong();
			com.evneren.type.ETString ETString = new com.evneren.type.ETString();

			try
			{
				// A value that does not start with the ETLong begin marker is not parsed, and null
				// is returned.
				if (pValue.startsWith(ETLong.getBeginElement()))
				{
					// The split falls at the first ETString begin marker; if none is present,
					// indexOf gives -1, substring throws, and the value is reported as malformed.
					int vIndex = pValue.indexOf(ETString.getBeginElement());
					Long vId = (Long)ETLong.fromStringRep(pValue.substring(0, vIndex), pTypeManager);
					String vName = (String)ETString.fromStringRep(pValue.substring(vIndex), pTypeManager);
					;vResult = new com.evneren.eportal.directory.SDSNodeReference(vId.longValue(), vName);
				}
			}
			catch (Exception vE)
			{
				// Every parsing failure, including a null pValue or a failed cast, surfaces as
				// this single IllegalArgumentException carrying the cause.
				throw new IllegalArgumentException("Malformed SDSNodeReference value", vE);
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

			if (pObject instanceof com.evneren.eportal.directory.SDSNodeReference)
			{
				com.evneren.eportal.directory.SDSNodeReference vRef = (com.evneren.eportal.directory.SDSNodeReference)pObject;

				com.evneren.type.ETLong ETLong = new com.evneren.type.ETLong();
				com.evneren.type.ETString ETString = new com.evneren.type.ETString();
				// getReferenceObject is cast to Long, so a reference holding any other kind of
				// object throws ClassCastException here.
				vStringRep = (((ETLong.toStringRep(((Long)vRef.getReferenceObject()), pTypeManager) + ETString.toStringRep(vRef.getName(), pTypeManager))));
			}
			else
			{
				;}
			// Null is returned for objects that are not SDSNodeReference, including null itself.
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
			if (pObject instanceof com.evneren.eportal.directory.SDSNodeReference)
			{
				vSupported = true;
			}
			else
			{
				;}
			return vSupported;
		} catch (ActivationCatchImpl e) {
			throw e;
		}
	}

	public Class getClassOfType()
	{
		try {

			// If loadClass throws, the field stays null and the next call tries again.
			if (com.evneren.eportal.directory.type.ETSDSNodeReference.sdsNodeReferenceClass == null)
			{
				Class vPeer = null;
				vPeer = (com.evneren.eportal.directory.type.ETSDSNodeReference.sdsNodeReferenceClass = (vPeer = this.loadClass("com.evneren.eportal.directory.SDSNodeReference")));
				return vPeer;
			} else {
				return com.evneren.eportal.directory.type.ETSDSNodeReference.sdsNodeReferenceClass;
			}
		} catch (ActivationCatchImpl e) {
			throw e;
		}
	}
	
	public String getNameOfType()
	{
		return "SDSNodeReference";
	}
	
	static Class sdsNodeReferenceClass = null;
}
