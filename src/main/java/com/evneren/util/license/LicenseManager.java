package com.evneren.util.license;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the machinery for creating and verifying a
 * License. There is typically an instance of this class per product
 * installer or end-user application. This class is responsible for
 * verifying a given license given some predefined mechanism. 
 * (i.e., verification is dependent on the LicenseVerifier for a
 * given LicenseDefinition). Creating or verifying a License using
 * this class depends on the associated ILicenseVerifier.
 * <p>
 * This class does not dictate the encoding format of a License -
 * users of this class should use the License Factory to properly
 * create and parse a License. Methods in this class assume that
 * the given License has already been parsed.
 * <p>
 * The following is a typical LicenseManager call flow:<BR>
 * 1) Get the License (from memory or disk)<BR>
 * 2) Call LicenseManager#verifyLicense(License)<BR>
 * 3) Use the returned VerifiedLicense
 * 
 * 
 **/
public class LicenseManager {
	private Map m_licenseDefs;

	/**
	 * Creates a new LicenseManager with no LicenseDefinitions.  This
	 * class cannot function properly until it has at least one
	 * LicenseDefinition set.
	 */
	public LicenseManager() {
		m_licenseDefs = new HashMap(5);
	}

	/**
	 * Verifies a License by the given LicenseDefinition. The
	 * LicenseDefinition contains the method for verifying a
	 * license (usually a public key). Currently the definition
	 * must have already been added to this manager.
	 * 
	 * @see #addLicenseDef
	 * 
	 * @param l
	 *            the License to verify
	 * 
	 * @return a new Verified license based on the original License. This
	 *         license cannot be modified and only contains information useful
	 *         for the given type of license or given license installation.
	 * @return null, if the given License could not be verified.
	 */
	public VerifiedLicense verifyLicense(License l) {
		VerifiedLicense vl = null;

		LicenseDefinition ld = getLicenseDef(l);
		if (ld == null) {
			return vl;
		}

		ILicenseVerifier lv = ld.getLicenseVerifier();
		if (lv == null) {
			return vl;
		}

		vl = lv.verifyLicense(l, ld);
		return vl;
	}

	/**
	 * Adds a LicenseDefinition to this Manager. This method requires that
	 * previous created LicenseDefinitions can still be verified (unless replaced).
	 * 
	 * @param ld
	 *            the LicenseDefinition to add
	 */
	public void addLicenseDef(LicenseDefinition ld) {
		m_licenseDefs.put(ld.getName(), ld);
	}

	/**
	 * Returns the License Definition with the given License. The
	 * License must have already been given a valid definition.
	 * 
	 * @param license a License to retrieve the associated definition
	 * @return the Definition of the given License
	 */
	public LicenseDefinition getLicenseDef(License license) {
		LicenseDefinition ld = null;
		String defName = null;
		defName = license.getDefinitionName();
		ld = getLicenseDef(defName);

		return ld;
	}

	/**
	 * Returns the License Definition requested by name. The
	 * given name must match the name of a definition added
	 * to this manager.
	 * 
	 * @param name the name of a Definition
	 * 
	 * @return the associated LicenseDefinition returned
	 */
	public LicenseDefinition getLicenseDef(String name) {
		return (LicenseDefinition) m_licenseDefs.get(name);
	}
}
