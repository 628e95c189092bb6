package com.evneren.util.license;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents the definition of a License that can be
 * generated or checked by an application. This
 * definition contains:<BR>
 * (1) The name of the product to identify it's installation license<BR>
 * (2) The parameters that the license must have to be a valid
 * license for the associated product<BR>
 * (3) A verification strategy to check to verify a license generated
 * for this definition. This mechanism can be as simple as a signature
 * check (i.e., Public Key).
 * 
 * 
 * @see com.evneren.util.license.ILicenseSigner
 * @see com.evneren.util.license.ILicenseVerifier
 */
public class LicenseDefinition {
	/**
	 * LicenseDefinition constructor creates a new Definition with the given
	 * name, list of settings (or parameters), and the definition verifier.
	 * 
	 * @exception NullPointerException
	 * 		if settingsList is null
	 * 
	 * @param name
	 * 		Unique name for the LicenseDefinition
	 * @param settingsList
	 * 		List of settings (parameters) for this definition. This
	 * 		list is copied to make this Definition immutable
	 * @param licenseVerifier
	 * 		An object responsible for verifying licenses created by this
	 * 		definition. This object is responsible for indicating the
	 * 		strategy for verifying a license.
	 */
	public LicenseDefinition(String name,
								List settingsList,
								ILicenseVerifier licenseVerifier) {
		m_name = name;
		m_settingList = Collections
				.unmodifiableList(new ArrayList(settingsList));
		m_licenseVerifier = licenseVerifier;
	}

	/**
	 * Returns the Verifier object responsible for verifying a License
	 * created by this Definition.
	 * 
	 * @see com.evneren.util.license.ILicenseVerifier
	 * 
	 * @return the Verifier for this Definition
	 */
	public ILicenseVerifier getLicenseVerifier() {
		return m_licenseVerifier;
	}

	/**
	 * Returns the settings (parameters) for this Definition
	 * 
	 * @return Returns the settings list for this Definition
	 */
	public List getSettings() {
		return m_settingList;
	}

	/**
	 * Returns the name of this Definition
	 * 
	 * @return Returns the Definition name
	 */
	public String getName() {
		return m_name;
	}

	private String m_name;
	private List m_settingList;
	private ILicenseVerifier m_licenseVerifier;
}
