/*
 * Converts PWTVersion objects to and from a flat tag-delimited string holding product version,
 * operating system, OS version and internationalization. toString writes all four tag pairs in a
 * fixed order, and valueOf reads each pair back by locating its first begin and end tag. The
 * product version is required, so valueOf returns null without it, while the other three fields
 * are optional. The PWTVersion class is resolved by name and kept in a static field for
 * getClassOfType.
 */
package com.evneren.eportal.component.ptm.type;

import com.evneren.eportal.component.ptm.PWTVersion;
import com.evneren.eportal.type.ETPortalComplex;
import com.evneren.type.ETTypeManager;

public class ETVersion extends ETPortalComplex {

	// class variable, used in getClassOfType method
	static Class c_pwtVersionClass = null;

	/**
	 * Rethrows the checked ClassNotFoundException as an unchecked NoClassDefFoundError, so callers
	 * need no catch block.
	 */
	static Class loadClassByName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// end indentifiers for properties
	protected static final String END_INTERNATIONALIZATION = "</Internationalization>";
	// begin identifiers for properties
	protected static final String BEGIN_INTERNATIONALIZATION = "<Internationalization>";
	// end indentifiers for properties
	protected static final String END_OS_VERSION = "</OSVersion>";
	// begin identifiers for properties
	protected static final String BEGIN_OS_VERSION = "<OSVersion>";
	// end indentifiers for properties
	protected static final String END_OPERATING_SYSTEM = "</OperatingSystem>";
	// begin identifiers for properties
	protected static final String BEGIN_OPERATING_SYSTEM = "<OperatingSystem>";
	// end indentifiers for properties
	protected static final String END_PRODUCT_VERSION = "</ProductVersion>";
	// begin identifiers for properties
	protected static final String BEGIN_PRODUCT_VERSION = "<ProductVersion>";
	// name of type
	private static final String c_name = "PWTVersion";

	public Object valueOf(String s, ETTypeManager typeMgr) {
		PWTVersion retVal = null;

		// The value starts just after the begin tag: for "<ProductVersion>1.0</ProductVersion>",
		// index is 0+16=16 and finalIndex is 19, giving "1.0". An empty pair gives 16 and 16, and
		// a missing end tag gives -1, so the check below fails in both cases and null is returned.
		int index = s.indexOf(BEGIN_PRODUCT_VERSION) + BEGIN_PRODUCT_VERSION.length();
		int finalIndex = s.indexOf(END_PRODUCT_VERSION);
		if(index < finalIndex) {
			retVal = new PWTVersion(s.substring(index, finalIndex));
		} else {
			return null;
		}
		// Optional fields: if a pair is empty or absent, its setter is not called and the field
		// stays unset.
		int index2 = s.indexOf(BEGIN_OPERATING_SYSTEM) + BEGIN_OPERATING_SYSTEM.length();
		int finalIndex2 = s.indexOf(END_OPERATING_SYSTEM);
		if(index2 < finalIndex2) {
			retVal.setOperatingSystem(s.substring(index2, finalIndex2));
		}
		int index3 = s.indexOf(BEGIN_OS_VERSION) + BEGIN_OS_VERSION.length();
		int finalIndex3 = s.indexOf(END_OS_VERSION);
		if(index3 < finalIndex3) {
			retVal.setOSVersion(s.substring(index3, finalIndex3));
		}
		int index4 = s.indexOf(BEGIN_INTERNATIONALIZATION) + BEGIN_INTERNATIONALIZATION.length();
		int finalIndex4 = s.indexOf(END_INTERNATIONALIZATION);
		if(index4 < finalIndex4) {
			retVal.setInternationalization(s.substring(index4, finalIndex4));
		}
		return retVal;
	}

	public String toString(Object o, ETTypeManager typeMgr) {
		// define the string buffer
		StringBuffer strB = new StringBuffer();
		// A non-PWTVersion argument causes a ClassCastException here; isObjectSupported lets
		// callers check the type first.
		PWTVersion theVersion = (PWTVersion) o;

		strB.append(BEGIN_PRODUCT_VERSION);
		// A null value still writes an empty tag pair, which valueOf reads back as unset, or as a
		// null result for the product version.
		if (theVersion.getProductVersion() != null) {
			strB.append(theVersion.getProductVersion());
		}
		strB.append(END_PRODUCT_VERSION);

		strB.append(BEGIN_OPERATING_SYSTEM);
		if (theVersion.getOperatingSystem() != null) {
			strB.append(theVersion.getOperatingSystem());
		}
		strB.append(END_OPERATING_SYSTEM);

		strB.append(BEGIN_OS_VERSION);
		if (theVersion.getOSVersion() != null) {
			strB.append(theVersion.getOSVersion());
		}
		strB.append(END_OS_VERSION);

		strB.append(BEGIN_INTERNATIONALIZATION);
		if (theVersion.getInternationalization() != null) {
			strB.append(theVersion.getInternationalization());
		}
		strB.append(END_INTERNATIONALIZATION);

		return strB.toString();
	}


 	public boolean isObjectSupported(Object o) {
		if (o instanceof PWTVersion) {
			return true;
		}
		return false;
	}

	/**
	 * Only the first call looks the class up by name; later calls return the cached static field.
	 */
	public Class getClassOfType() {
		// load the class once and cache it
		if (c_pwtVersionClass == null) {
			c_pwtVersionClass = loadClassByName("com.evneren.eportal.component.ptm.PWTVersion");
			return c_pwtVersionClass;
		} else {
			return c_pwtVersionClass;
		}
	}


	public String getNameOfType() {
		return c_name;
	}


}
