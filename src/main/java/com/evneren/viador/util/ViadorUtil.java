package com.evneren.viador.util;

/**
 * Adaptation of the Viador util class that handles all of their encryption functionality.
 */

public class ViadorUtil {

  //the value of this needs to be a string of 8 chars
  private static final byte[] m_key = Hex.fromString("0000000000000000");
  private static byte[] SPACE_PAD = initSpacePad();

  public static void main(String[] args){
    System.out.println("Running test");
    System.out.println("Key = " + new String(m_key));
    String source = "can't readme";
    System.out.println("Source = " + source);
    ViadorUtil testMe = new ViadorUtil();
    String encrypted = testMe.encrypt(source);
    String decrypted = testMe.decrypt(encrypted, new String(m_key));
    System.out.println(encrypted);
    System.out.println(decrypted);

    source = "4BEBF75C2A3D228F4B7D9007BA4FA71EDFFFE805E6F27E22A9DEEF185EB8AD7A7A226B8FEB0C325A0EC52E7AE5785F88FD531B731FF337D82CFE35615369ECBA6CBC023C918F008A1D4D66067F65AA42D728EDE43AA9CB373C19D876058FD6DE2F58D5994355E0AEAB7F3A0246970448708A92060DD4019273198A2C65CE5EE2EB4132E707C2FA61A32BA23B5AC968C29949B732FF50679CA4860184D01B18A0C44A672539CEE8EA3E61101930EB1B371B385C691DCBA240";
    decrypted = testMe.decrypt(source, new String(m_key));
    System.out.println(decrypted);
    encrypted = testMe.encrypt(decrypted);
    System.out.println(encrypted);
    System.out.println("Test = " + source.equals(encrypted));
    decrypted = testMe.decrypt(encrypted, new String(m_key));
    System.out.println(decrypted);

  }

  private static byte[] initSpacePad() {
    byte[] tmp = new byte[8];
    for (int i = 0, spc= (int)' '; i<8; i++) {
      tmp[i] = (byte)spc;
    }
    return tmp;
  }

  public byte[] padString(String source) {    
    byte[] src = source.getBytes();
    int padLen = 8 - (src.length % 8);
    if (padLen == 8)
      return src;
    byte[] tmp = new byte[src.length + padLen];
    System.arraycopy(src, 0, tmp, 0, src.length);
    System.arraycopy(SPACE_PAD, 0, tmp, src.length, padLen);
    return tmp;
  }

  private byte[] desEncrypt(byte[] key, int outLen, byte[] src) {
    byte[] tmp = new byte[outLen];    
    Des des = new Des();
    des.engineInitEncrypt(key);
    des.engineUpdate(src, 0, outLen, tmp, 0, true);
    return tmp;
  }

  private byte[] desDecrypt(byte[] key, int outLen, byte[] src) {
    byte[] tmp = new byte[outLen];
    Des des = new Des();
    des.engineInitDecrypt(key);
    des.engineUpdate(src, 0, outLen, tmp, 0, false);
    return tmp;
  }

  public String encrypt(String ns){
    return encrypt(ns, m_key);
  }

  public String encrypt(String ns, byte[] key) {

    byte[] ecp = padString(ns);
    byte[] tmp = desEncrypt(key,ecp.length, ecp);

    return Hex.toString(tmp);
  }

  public String decrypt(String ns){
    return decrypt(ns, new String(m_key));
  }

  public String decrypt(String ns, String key) {
    if(key.length()!= 8)
      throw new IllegalArgumentException("viador.api.Util::decrypt() - Key length does not equal 8." );
    byte[] rawkey = new byte[key.length()];
    for(int i = 0; i < key.length(); i++){
      rawkey[i] = (byte)key.charAt(i);
    }

    rawkey = Hex.fromString(Hex.toString(rawkey));
    byte[] ecp = desDecrypt(rawkey, ns.getBytes().length/2, Hex.fromString(ns));
    String de = new String(ecp);
    if (de.length() == 0){
      return de;
    }
    int idx = de.length()-1;
    while (idx >= 0 && de.charAt(idx) == 0x20){
      idx--;
    }
    return de.substring(0,idx+1);
  }
}
