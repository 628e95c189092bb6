package com.evneren.eportal.redirection.replacement.reflection;

 /**
 *	ClassConverter represents a class that can turn a (string) type name 
 * into a Class instance and turn its associated string value into a constructed
 * typed object of that type. This object should be able to process onlyu the 
 * kind of type name objects that it is designed to process
 */
public interface ClassConverter {

	/**
	 * Returns true if this converter can process this type
	 * @param typename the name of the type to process
	 * @return true if this typename can be processed by this type converter.
	 */
	public boolean canProcess (String typename);

	/**
	 * Returns a Class instance representing this type name
	 * @param typename the typename to convert to class
	 * @return Class instance representing this type name
	 */
	public Class getClass (String typename);

	/**
	 * Returns a constructed instance of this generic type represented by
	 * the string value
	 * @param typename the object to convert to a real type
	 * @return typed Object represented by this value/
	 */
	public Object fromString (String typename);

}
