package com.evneren.eportal.loginproxy;

import com.evneren.eportal.crypto.CustomPasswordCrypter;

/**
 * CustomPropertyEncryption: class defines the custom crypto algorithms used for encrypting, and
 * decrypting, an AuthProperty.
 */
public class CustomPropertyEncryption implements AuthPropertyEncryption {
  /**
   * Used for encrypting and decrypting the AuthProperty entries.
   */
  private static CustomPasswordCrypter c_crypter = new CustomPasswordCrypter();

  /**
   * Decrypts the passed in data; null stays null.
   *
   * @param encodedValue
   * @param authInstance
   * @return String
   */
  public String decode(String encodedValue, LPSAuthentication authInstance)
  {
    String uncoded = null;
    // authInstance is ignored. One static crypter serves every instance.
    if (encodedValue != null) {
      uncoded = c_crypter.decrypt(encodedValue);
    }

    return uncoded;
  }

  /**
   * Encrypts the passed in data; null stays null.
   *
   * @param decodedValue
   * @param authInstance
   * @return String
   */
  public String encode(String decodedValue, LPSAuthentication authInstance)
  {
    String encoded = null;
    // Null passes through unencrypted. Encoding uses the same shared crypter as decode.
    if (decodedValue != null) {
      encoded = c_crypter.encrypt(decodedValue);
    }

    return encoded;
  }

  /**
   * Constructs an instance of the object.
   */
  public CustomPropertyEncryption()
  {
    super();
  }
}
