package com.evneren.util.license;

/**
 * Interface for class for verifying the integrity of a given license.
 * This interface provides a way to verify that the contents of a
 * license are valid according to the definition that generated it.
 * This method can be used to verify that a given license was signed by
 * a trusted source by checking a license signature against some
 * predefined or configurable set of verification keys.
 * <p>
 * For each license definition, there is an associated
 * ILicenseVerifier to verify a given license of that type.
 * 
 * @see com.evneren.util.license.ILicenseSigner
 * @see com.evneren.util.license.License
 */
public interface ILicenseVerifier {
	/**
	 * Verifies a given license. This method verifies that a given
	 * license is an instance of the passed license definition.
	 * 
	 * @param license the License to verify 
	 * @param def the definition to validate the License against
	 */
	public VerifiedLicense verifyLicense(License license,
									LicenseDefinition def);
}
