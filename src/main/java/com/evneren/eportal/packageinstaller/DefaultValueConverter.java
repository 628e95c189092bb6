/*
 * Collects every DefaultPair entry of a parsed XML node into a Vector, in the order the entries
 * arrive. Other entry names are ignored, and the values are stored as they are, without any cast
 * or check.
 */
package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

import java.util.Vector;

public class DefaultValueConverter extends XMLConverterNode{
	private static final String DEFAULTPAIR ="DefaultPair";
	private static final String CLASS_TYPE = "java.util.Vector";
public String producesType() {
	return CLASS_TYPE;
	
}
/**
 * Matching is case-insensitive, so "defaultpair" also counts. Duplicates are kept, each as its own
 * element.
 */
public void setAttribute(String lpredName, Object value, Vector newInstance){
	if (lpredName.equalsIgnoreCase(DEFAULTPAIR)){
		PIWriter.debug("com.evneren.eportal.packageinstaller.DefaultPairConverter:  Found DefaultPair");
		newInstance.add(value);
	}
	return;
}
/* (non-Javadoc)
 * @see com.evneren.eportal.loginproxy.xml.XMLConverterNode#setAttribute(java.lang.String, java.lang.Object, java.lang.Object)
 */
public void setAttribute(String attrName, Object value, Object o) {
	setAttribute(attrName, value, (Vector)o);
}

/* (non-Javadoc)
 * @see com.evneren.eportal.loginproxy.xml.XMLConverterNode#toObject()
 */
public Object toObject() throws ConversionException {
	// Each call starts from a new empty Vector, hands it to the base class's toObject(Object) and
	// casts the result back.
	return (Vector)toObject(new Vector());
}
}
