package com.evneren.eportal.loginproxy.xml;

import java.util.Collection;
import java.util.Iterator;

/**
 *
 *  XMLConverterNode used as the default for any field that has no
 *  converter of its own.  It joins the collected string values.
 * 
 *  
 */
public class DefaultConverter extends XMLConverterNode
{
	private static final String TYPE_NAME = "java.lang.String";

	/**
	 * Joins every collected "stringValue" entry in the order the collection yields them, then
	 * trims the result. Entries "a " and "b" give "a b". No entries, or only whitespace, give
	 * null. The argument is not read.
	 */
	public Object toObject(String arg0)
	{
		Collection theValues = m_bagOfAttributes.get("stringValue");
	
		String ret = null;
		if (theValues.size() != 0) {
			Iterator iter = theValues.iterator();
			String aValue = "";
			while (iter.hasNext()){
				aValue += (new String((String)iter.next()));	
			}
			ret = aValue.trim();
			if (ret.length() == 0) {
				ret = null;
			}
		}

		return ret;
	}

	public void setAttribute(String name,Object value,Object setInThis)
	{
		System.out.println("Should not happen");
	}

	/**
	* Convert the bagOfAttributes hashTable into an instance of this XMLConverterNode's 
	* type (which happens to be a String).
	*/
	public Object toObject()
	{
		// The empty string only selects the one-argument overload; its value is ignored.
		return toObject(new String());
	}
	
	/**
	 * @see XMLConverterNode#producesType()
	 */
	public String producesType()
	{
		return TYPE_NAME;
	}
}
