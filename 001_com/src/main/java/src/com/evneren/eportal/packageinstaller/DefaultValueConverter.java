package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

import java.util.Vector;

/**
 * Builds the Vector of defaults by appending each converted DefaultPair child in document order.
 */
public class DefaultValueConverter extends XMLConverterNode {
	// This is the class-type when talking to the converter engine
	private static final String CLASS_TYPE = "java.util.Vector";

	// XML Tag Definition
	private static final String DEFAULTPAIR = "DefaultPair";

	public String producesType() {
		return CLASS_TYPE;
	}

	/**
	 * Add a default pair to the target vector.
	 * @param attributeName
	 * @param attributeValue
	 * @param target
	 */
	public void setAttribute(String attributeName, Object attributeValue,
			Vector target) {
		// Only DefaultPair attributes are kept, and all others are dropped.
		if (attributeName.equalsIgnoreCase(DEFAULTPAIR)) {
			PIWriter
					.debug("com.evneren.eportal.packageinstaller.DefaultPairConverter:  Found "
							+ DEFAULTPAIR);
			target.add(attributeValue);
		}
	}

	public void setAttribute(String attributeName, Object attributeValue,
			Object target) {
		setAttribute(attributeName, attributeValue, (Vector) target);
	}

	public Object toObject() throws ConversionException {
		return (Vector) toObject(new Vector());
	}
} // DefaultValueConverter
