/*
 * Builds one VariableReplacementData from a parsed XML node. The variableName entry becomes its
 * name and the variableValue entry becomes its default value. Names are matched
 * case-insensitively, and any other entry name is ignored.
 */
package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

public class DefaultPairConverter extends XMLConverterNode {
	private static final String VARIABLE_VALUE = "variableValue";
	private static final String VARIABLE_NAME = "variableName";
	private static final String CLASS_TYPE = "com.evneren.eportal.packageinstaller.VariableReplacementData";
/* (non-Javadoc)
 * @see com.evneren.eportal.loginproxy.xml.XMLConverterNode#producesType()
 */
public String producesType() {
	return CLASS_TYPE;
	
}
/**
 * Each value is cast to String, so a non-String value for either name throws ClassCastException. A
 * repeated name calls the setter again with the later value.
 */
public void setAttribute(String lpredName, Object value, VariableReplacementData newInstance){
	if (lpredName.equalsIgnoreCase(VARIABLE_NAME)){
		PIWriter.debug("com.evneren.eportal.packageinstaller.DefaultValueConverter:  Found variableName");
		newInstance.setName((String)value);
		
	}else if(lpredName.equalsIgnoreCase(VARIABLE_VALUE)){
		PIWriter.debug("com.evneren.eportal.packageinstaller.DefaultValueConverter:  Found variableValue");
		newInstance.setDefaultValue((String)value);
	}

	return;
}
/* (non-Javadoc)
 * @see com.evneren.eportal.loginproxy.xml.XMLConverterNode#setAttribute(java.lang.String, java.lang.Object, java.lang.Object)
 */
public void setAttribute(String attrName, Object value, Object o) {
	// The untyped override only casts and delegates, so the target it receives must be a
	// VariableReplacementData, as toObject supplies.
	setAttribute(attrName, value, (VariableReplacementData)o);
}

/* (non-Javadoc)
 * @see com.evneren.eportal.loginproxy.xml.XMLConverterNode#toObject()
 */
public Object toObject() throws ConversionException {
	// Each call hands a new empty VariableReplacementData to the base class's toObject(Object) and
	// casts the returned object back.
	return (VariableReplacementData)toObject(new VariableReplacementData());
}
}
