/*
 * Stand-in for the utility class of the Phaos SSL toolkit (commercial, not available): the one
 * method its callers use.
 */
package com.phaos.utils;

public class Utils
{
    /**
     * The bytes of a text of hexadecimal digit pairs, e.g. "0aff" gives {0x0a, 0xff}.
     */
    public static byte[] fromHexString(String hex)
    {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
