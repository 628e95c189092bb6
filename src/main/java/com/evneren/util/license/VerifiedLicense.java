package com.evneren.util.license;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents a License that has been verified and signed
 * by a Verifier. 
 * 
 * @see com.evneren.util.license.ILicenseSigner
 * @see com.evneren.util.license.ILicenseVerifier
 * 
 */
public final class VerifiedLicense {
	public Map getProperties() {
		return m_settings;
	}

	/**
	 * Returns a parameter of the VerifiedLicense requested by name.
	 * @param name
	 * 		String name of the parameter to return (lowercase)
	 * @return
	 * 		String value of the parameter returned
	 */
	public String getProperty(String name) {
		return (String) m_settings.get(name);
	}

	VerifiedLicense(Map settings) {
		m_settings =
			Collections.unmodifiableMap(new HashMap(settings));
	}

	private final Map m_settings;
}
