package com.evneren.util.license;

/**
 * Collection of public variables to use for consistency while 
 * creating a License. For example, for every License Definition for
 * a product, an associated KEY to hold the signature for the
 * generated license must be specified. Using the variable name
 * helps to prevent potential typos with different parsers or
 * generators.
 *
 *
 */
public interface LicenseConstants {
	/**
	 * Required property for specifying the signature for a license.
	 */
	public static final String LICENSE_SIG_KEY = "license.sig";
	
	/**
	 * Required property for specifying the definition name for a
	 * License.
	 */
	public static final String LICENSE_DEF_KEY = "license.def";
}
