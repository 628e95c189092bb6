package com.evneren.eportal.loginproxy;

/**
 * AuthPropertyEncryption defines the abstracted methods to encrypt and decrypt
 *  the data of an AuthProperty.
 */
public interface AuthPropertyEncryption {

  /**
   * Decodes the passed in string and returns the decoded form.
   *
   * @param encodedValue
   * @param authInstance
   * @return String
   */
  public String decode(String encodedValue, LPSAuthentication authInstance);

  /**
   * Encodes the passed in string and returns the encoded form.
   *
   * @param decodedValue
   * @param authInstance
   * @return String
   */
  public String encode(String decodedValue, LPSAuthentication authInstance);
}
