package com.evneren.eportal.loginproxy.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * ExternalAuthConverter class
 */
public class ExternalAuthConverter extends XMLConverterNode {
	private static final String TYPE_NAME = "java.util.ArrayList";

	public ExternalAuthConverter() {
		super();
	}


	/**
	 * Ignores obj and returns a new list of every collected attribute value except those stored
	 * under "name"; order follows the bag's values().
	 */
	public Object toObject(ArrayList obj) {
		ArrayList rtnList = new ArrayList( m_bagOfAttributes.size());
		Collection col;

		// remove the name attribute from the set
		m_bagOfAttributes.removeAll( "name");

		// Get values from set and add to list
		col = m_bagOfAttributes.values();
		Iterator iter = col.iterator();
		while (iter.hasNext()) {
			rtnList.add( iter.next());
		}

		return rtnList;
	}

	public void setAttribute( String attributeName, Object attrValue, Object objToFill) {
		// This should not be called
		System.out.println("Should not happen");
	}

	public Object toObject() {
		// The list passed in is only a placeholder; the result is always a new list.
		return (ArrayList)this.toObject( new ArrayList());
	}

	/** Returns the fully-qualified class name of the object type this converter allows.
	 */
	public String producesType() {
		return TYPE_NAME;
	}

} // End of ExternalAuthConverter class.
