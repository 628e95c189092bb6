package com.evneren.viador.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES on 8-byte blocks without padding (ECB), handed on to javax.crypto. Init with an 8-byte key
 * for encryption or decryption, then run blocks through engineUpdate.
 */
public class Des {

  private Cipher m_cipher;

  private void init(int mode, byte[] key) {
    try {
      m_cipher = Cipher.getInstance("DES/ECB/NoPadding");
      m_cipher.init(mode, new SecretKeySpec(key, "DES"));
    }
    catch (GeneralSecurityException e) {
      throw new IllegalStateException("DES is not available: " + e);
    }
  }

  public void engineInitEncrypt(byte[] key) {
    init(Cipher.ENCRYPT_MODE, key);
  }

  public void engineInitDecrypt(byte[] key) {
    init(Cipher.DECRYPT_MODE, key);
  }

  /**
   * Runs len bytes of in (a multiple of 8) through the cipher into out. encrypt tells which way
   * the caller initialised it; the direction itself comes from the init call.
   */
  public int engineUpdate(byte[] in, int inOff, int len, byte[] out, int outOff, boolean encrypt) {
    try {
      return m_cipher.doFinal(in, inOff, len, out, outOff);
    }
    catch (GeneralSecurityException e) {
      throw new IllegalArgumentException("DES failed: " + e);
    }
  }
}
