package com.evneren.eportal.loginproxy.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

import java.util.Collection;
import java.util.Iterator;

/**
 * A XMLConverterNode for a String class.
 */
public class StringConverter extends XMLConverterNode {
	private static final String TYPE_NAME = "java.lang.String";

	public StringConverter() {
		super();
	}


	/**
	 * Ignores obj; joins every stringValue piece and then trims, so " ab" and "c " give "abc". No
	 * pieces, or only whitespace, gives null.
	 */
	public Object toObject( String obj) {
		Collection col = m_bagOfAttributes.get( "stringValue");
		String rtnStr = null;

		if (col.size() != 0 ) {
			Iterator iter = col.iterator();
			String tkn = "";

			// Iterate through all the strings in the collection and add them to the
			// token so each set of values represents one token
			while (iter.hasNext()) {
				String tmp = (String)iter.next();
				tkn = tkn + new String(tmp);
			}

			// remove leading and trailing white space
			rtnStr = tkn.trim();

			// an empty result becomes null
			if (rtnStr.length() == 0) { rtnStr = null; }
		}

		return rtnStr;
	}


	public void setAttribute( String attributeName, Object attrValue, Object objToFill) {
		// This should not be called
		System.out.println("Should not happen");
	}

	public Object toObject() {
		// The empty string passed in is only a placeholder.
		return (String)toObject( new String());
	}

	/** Returns the fully-qualified class name of the object type this converter allows.
	 */
	public String producesType() {
		return TYPE_NAME;
	}
}
