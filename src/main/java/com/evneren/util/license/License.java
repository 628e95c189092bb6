package com.evneren.util.license;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class represents a License that has been generated for a given
 * installation.  A License object contains at least a list of parameters that
 * represent important characteristics of the License. Once these parameters
 * have been set, the license can be encoded into a form that can be
 * decoded by the installer to install the feature.
 * <p>
 * The following is a typical workflow for generating a License.<BR>
 * 1) Gather information (e.g, from CUSTOMER)<BR>
 * 2) Create License<BR>
 * 3) Add license parameters to the License<BR>
 * 4) Generate a signature for the License (using private key)<BR>
 * 5) Write the signature to the License<BR>
 * 6) Use/Store License
 * <p>
 * The following is a typical workflow for installing an License.<BR>
 * 1) Read the License<BR>
 * 2) Check signature<BR>
 * 3) Check (some) parameters<BR>
 * 4) Install feature/product<BR>
 * <p>
 * Note that only step (2) must be done for all License installations.
 * The other steps are optional, depending on the requirements that the
 * product installer might impose on an installation.
 * These objects should only be created, used, and persisted across
 * simple environments or be serialized remotely between similar environments.
 * 
 * @see com.evneren.util.license.ILicenseSigner
 * @see com.evneren.util.license.ILicenseVerifier
 * @see com.evneren.util.license.VerifiedLicense
 * 
 */
public class License implements Serializable {
	/**
	 * List of parameter names in this License
	 * 
	 * @return
	 * 		a list of the names of the parameter names in a License
	 */
	public List getProperties() {
		return new ArrayList(m_settings.keySet());
	}

	/**
	 * Sets the signature for the License
	 * @param sig
	 * 		signature as a byte array
	 */
	public void setSignature(byte[] sig) {
		m_signature = sig;
	}

	/**
	 * Returns the signature for the License
	 * 
	 * @return
	 * 		the signature as a byte array (assigned to the License
	 * 		previously)
	 */
	public byte[] getSignature() {
		return m_signature;
	}

	/**
	 * Sets the License Definition name for the License
	 * @param name
	 * 		the String name of the License Definition
	 */
	public void setDefinitionName(String name) {
		m_defName = name;
	}

	/**
	 * Returns the name of the defintion for this License
	 * 
	 * @return
	 * 		the String name of the Definition used to create the
	 * 		License
	 */
	public String getDefinitionName() {
		return m_defName;
	}

	/**
	 * Sets a parameter for the License
	 * @param name
	 * 		String name of the parameter to set (lowercase)
	 * @param val
	 * 		String value of the parameter
	 */
	public void setProperty(String name, String val) {
		m_settings.put(name, val);
	}

	/**
	 * Returns a parameter of the License requested by name.
	 * @param name
	 * 		String name of the parameter to return (lowercase)
	 * @return
	 * 		String value of the parameter returned
	 */
	public String getProperty(String name) {
		return (String) m_settings.get(name);
	}

	/**
	 * Creates a new License object with the given name and
	 * parameters.
	 * 
	 * @param name
	 *            Definition name for License
	 * @param sig
	 *            signature for License
	 * @param settings
	 *            Parameters to store in the License (from License Definition)
	 */
	License(String name, byte[] sig, Map settings) {
		m_defName = name;
		m_settings = settings;
		m_signature = sig;
	}

	/**
	 * Creates a new License with the given name and parameters.
	 * 
	 * @see #setProperty
	 * @see #setSignature
	 * @see #setDefinitionName
	 * 
	 * @param name
	 *            Definition name of this License
	 * @param settings
	 *            Map of parameters for the License
	 */
	public License(String name, Map settings) {
		this(name, null, settings);
	}

	private Map m_settings;
	private byte[] m_signature;
	private String m_defName;
}
