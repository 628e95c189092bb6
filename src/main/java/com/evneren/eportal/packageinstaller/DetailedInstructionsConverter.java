/*
 * Fills a DetailedInstructionAction from a parsed XML node. A title entry sets its title, and each
 * stringValue entry is passed to addInstructions, so several entries can contribute text. Names
 * match case-insensitively, and others are ignored.
 */
package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

public class DetailedInstructionsConverter extends XMLConverterNode {
	private static final String INSTRUCTIONS ="stringValue";
	private static final String TITLE = "title";
	private static final String CLASS_TYPE = "com.evneren.eportal.packageinstaller.DetailedInstructions";
/* (non-Javadoc)
 * @see com.evneren.eportal.loginproxy.xml.XMLConverterNode#producesType()
 */
public String producesType() {
	return CLASS_TYPE;
	
}
/**
 * Both values are cast to String, so a non-String value throws ClassCastException before the
 * setter runs.
 */
public void setAttribute(String lpredName, Object value, DetailedInstructionAction newInstance) {

	if (lpredName.equalsIgnoreCase(TITLE)) {
		PIWriter.debug("com.evneren.eportal.packageinstaller.DetailedInstructionsConverter:  Found title");
		newInstance.setTitle((String) value);

	} else if (lpredName.equalsIgnoreCase(INSTRUCTIONS)) {
		PIWriter.debug("com.evneren.eportal.packageinstaller.DetailedInstructionsConverter:  Found stringValue");
		newInstance.addInstructions((String) value);
	}
return;	
}
public void setAttribute(String attrName, Object value, Object o) {
	// The untyped override only casts and delegates, so the target must be a
	// DetailedInstructionAction.
	setAttribute(attrName, value, (DetailedInstructionAction)o);
}

public Object toObject() throws ConversionException {

	// A new empty DetailedInstructionAction goes to the base class's toObject(Object), and the
	// result is cast back.
	return (DetailedInstructionAction) toObject(new DetailedInstructionAction());
}
}
