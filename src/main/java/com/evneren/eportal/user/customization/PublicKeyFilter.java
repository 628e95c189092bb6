package com.evneren.eportal.user.customization;

import com.evneren.eportal.customization.DefaultCustomizationKeyFilter;

/**
 * <code>PublicKeyFilter</code> is the <code>CustomizationKeyFilter</code> filter
 * class for wildcard searching based on a <code>PublicKey</code>.
 *
 */
public class PublicKeyFilter
    extends DefaultCustomizationKeyFilter
{
  /**
   * This must stay equal to PublicKey's constant so that the filter restricts key A to the same
   * value that PublicKey writes.
   */
  private static final String PUBLIC_KEY = "PUB";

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
  public PublicKeyFilter(String keyB, String keyC, String keyD, String keyE,
                         String keyF, String keyG, String keyH)
  {
    // Each overload passes "PUB" as key A ahead of the caller's parts B onward.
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
  public PublicKeyFilter(String keyB, String keyC, String keyD, String keyE,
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
  public PublicKeyFilter(String keyB, String keyC, String keyD, String keyE,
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
  public PublicKeyFilter(String keyB, String keyC, String keyD, String keyE)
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
  public PublicKeyFilter(String keyB, String keyC, String keyD)
  {
    super(PUBLIC_KEY, keyB, keyC, keyD);
  }

  /**
   * Public
   *
   * @param keyB String
   * @param keyC String
   */
  public PublicKeyFilter(String keyB, String keyC)
  {
    super(PUBLIC_KEY, keyB, keyC);
  }

  /**
   * Public
   *
   * @param keyB String
   */
  public PublicKeyFilter(String keyB)
  {
    // This is the shortest filter form, with only key B supplied after the fixed key A.
    super(PUBLIC_KEY, keyB);
  }

}
