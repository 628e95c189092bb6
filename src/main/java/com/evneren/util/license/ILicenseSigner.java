package com.evneren.util.license;

/**
 * Interface for class for signing a given license. This interface provides
 * signature information for a given license.
 * 
 * @see com.evneren.util.license.ILicenseVerifier
 * @see com.evneren.util.license.License
 */
public interface ILicenseSigner {
	/**
	 * Signs the given License with the given License Definition. The returned byte
	 * array is a signature that can be used to verify the License was signed by a
	 * given key. Use the ILicenseVerifier interface to verify a license.
	 * 
	 * @param license
	 *            the License to sign
	 * @param def
	 *            the associated definition of the License
	 * 
	 * @return a signature for the license
	 */
	public byte[] signLicense(License license, LicenseDefinition def);
}
