package com.evneren.viador.util;

/**
 * Hexadecimal text for byte arrays: two upper-case digits per byte.
 */
public class Hex {

  private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

  public static String toString(byte[] bytes) {
    StringBuffer buf = new StringBuffer(bytes.length * 2);
    for (int i = 0; i < bytes.length; i++) {
      buf.append(DIGITS[(bytes[i] >> 4) & 0x0F]);
      buf.append(DIGITS[bytes[i] & 0x0F]);
    }
    return buf.toString();
  }

  /**
   * Reads two digits per byte, either case; an odd length or a non-digit is refused.
   */
  public static byte[] fromString(String hex) {
    if (hex.length() % 2 != 0)
      throw new IllegalArgumentException("Hex string has an odd length: " + hex.length());
    byte[] bytes = new byte[hex.length() / 2];
    for (int i = 0; i < bytes.length; i++) {
      int hi = Character.digit(hex.charAt(2 * i), 16);
      int lo = Character.digit(hex.charAt(2 * i + 1), 16);
      if (hi < 0 || lo < 0)
        throw new IllegalArgumentException("Not a hex digit at " + (2 * i) + ": " + hex);
      bytes[i] = (byte)((hi << 4) | lo);
    }
    return bytes;
  }
}
