package com.evneren.eportal.user.customization;

import com.evneren.eportal.customization.CustomizationKey;

/**
 * <code>PublicKey</code> is a <code>CustomizationKey</code> whose key A is
 * always "PUB"; it identifies public data (system, domain, user, or role data).
 */
public class PublicKey
    extends CustomizationKey
{
  /**
   * Key A of every PublicKey is this constant. PublicKeyFilter uses the same string, so changing
   * one without the other gives keys and filters different key A values.
   */
  private static final String PUBLIC_KEY = "PUB";

  /**
   * Converts a key with key A "PUB" into a <code>PublicKey</code>.
   *
   * @param key CustomizationKey
   * @return PublicKey, or null if the key is null or not public
   */
  public static PublicKey getPublicKey(CustomizationKey key)
  {
    PublicKey result = null;

    // The constant is the receiver of equals, so a null key A gives false instead of an exception.
    // Null keys and keys whose key A is not "PUB" both return null.
    if (key != null && PUBLIC_KEY.equals(key.getKeyA()))
    {
      // Only parts B to H are copied, because the constructor supplies key A itself. For example
      // ("PUB","x","y",...) becomes a PublicKey with "x","y",... in B, C and onward.
      result = new PublicKey(key.getKeyB(), key.getKeyC(), key.getKeyD(),
                             key.getKeyE(), key.getKeyF(), key.getKeyG(),
                             key.getKeyH());
    }

    return result;
  }

  /**
   * Public
   *
   * @param keyB String
   * @param keyC String
   * @param keyD String
   * @param keyE String
   * @param keyF String
   * @param keyG String
   * @param keyH String
   */
  public PublicKey(
      String keyB, String keyC, String keyD, String keyE, String keyF,
      String keyG, String keyH)
  {
    // Each overload passes "PUB" ahead of the caller's parts. Callers never choose key A.
    super(PUBLIC_KEY, keyB, keyC, keyD, keyE, keyF, keyG, keyH);
  }

  /**
   * Public
   *
   * @param keyB String
   * @param keyC String
   * @param keyD String
   * @param keyE String
   * @param keyF String
   * @param keyG String
   */
  public PublicKey(String keyB, String keyC, String keyD, String keyE,
                     String keyF, String keyG)
  {
    super(PUBLIC_KEY, keyB, keyC, keyD, keyE, keyF, keyG);
  }

  /**
   * Public
   *
   * @param keyB String
   * @param keyC String
   * @param keyD String
   * @param keyE String
   * @param keyF String
   */
  public PublicKey(String keyB, String keyC, String keyD, String keyE,
                     String keyF)
  {
    super(PUBLIC_KEY, keyB, keyC, keyD, keyE, keyF);
  }

  /**
   * Public
   *
   * @param keyB String
   * @param keyC String
   * @param keyD String
   * @param keyE String
   */
  public PublicKey(String keyB, String keyC, String keyD, String keyE)
  {
    super(PUBLIC_KEY, keyB, keyC, keyD, keyE);
  }

  /**
   * Public
   *
   * @param keyB String
   * @param keyC String
   * @param keyD String
   */
  public PublicKey(String keyB, String keyC, String keyD)
  {
    super(PUBLIC_KEY, keyB, keyC, keyD);
  }

  /**
   * Public
   *
   * @param keyB String
   * @param keyC String
   */
  public PublicKey(String keyB, String keyC)
  {
    super(PUBLIC_KEY, keyB, keyC);
  }

  /**
   * Public
   *
   * @param keyB String
   */
  public PublicKey(String keyB)
  {
    // This is the shortest form: key A plus the single part keyB.
    super(PUBLIC_KEY, keyB);
  }
}
