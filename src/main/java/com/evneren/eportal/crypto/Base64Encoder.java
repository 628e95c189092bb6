/*
 * Converts bytes to and from Base64 text using the standard alphabet with '=' padding. encode
 * turns each group of up to three bytes into four symbols, and decode reverses this, returning
 * null instead of throwing on bad input. toString and fromString wrap these for strings and pass
 * null through, and main prints round trips for a few short samples.
 */
package com.evneren.eportal.crypto;

public class Base64Encoder {
   /**
    * Index 64 holds '=', so a symbol value of 64 set by encode comes out as padding, matching what
    * decodeSymbol maps '=' back to.
    */
   private static final byte[] Base64 =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".getBytes();

   /**
    * Maps one symbol to its 6-bit value, to 64 for padding, or to -1 for anything else, which
    * decode treats as invalid input.
    */
   private static short decodeSymbol(byte inSym) {
      if (inSym >= (byte)'A' && inSym <= (byte)'Z') {
         // A-Z 0-25
         return (short) (inSym - (byte) 'A');
      } else if (inSym >= (byte) 'a' && inSym <= (byte) 'z') {
         // a-z 26-51
         return (short) (inSym - (byte) 'a' + 26);
      } else if (inSym >= (byte) '0' && inSym <= (byte) '9') {
         // 0-9 52-61
         return (short) (inSym - (byte) '0' + 52);
      } else if (inSym == (byte) '+') {
         // + 62
         return (short) 62;
      } else if (inSym == (byte) '/') {
         // / 63
         return (short) 63;
      } else if (inSym == (byte) '=') {
         // = 64 (padding)
         return (short) 64;
      } else {
         return (short) -1;
      }
   }

   public static byte[] decode(byte[] in) {
      // Base64 decoding with input length check and padding
      if (in.length % 4 != 0) {
         // input length not divisible by 4
         return null;
      }

      // Each four symbols give three bytes, less one per trailing '='; for "YQ==" this is 3 - 2 =
      // 1 byte.
      int decodedLength = (in.length / 4) * 3;
      if (in.length > 0 && in[in.length - 1] == (byte) '=') {
         decodedLength--;
         if (in[in.length - 2] == (byte) '=') {
            decodedLength--;
         }
      }

      byte[] out = new byte[decodedLength];
      int outPos = 0;
      short[] z = new short[4];
      short[] y = new short[3];
      for (int pos = 0; pos < ((in.length + 3) / 4); pos++) {

         for (int i = 0; i < 4; i++) {
            z[i] = decodeSymbol(in[pos * 4 + i]);
            if (z[i] < 0) {
               // symbol outside the Base64 alphabet
               return null;
            }
         }

         // The first byte is the six bits of z[0] followed by the top two bits of z[1]; padding in
         // the third or fourth symbol drops the later bytes, which are marked -1 so the copy loop
         // below skips them.
         y[0] = (short) ((z[0] << 2) + (z[1] >> 4));
         if (z[2] == 64) {
            y[1] = -1;
            y[2] = -1;
         } else if (z[3] == 64) {
            y[1] = (short) (((z[1] << 4) + (z[2] >> 2)) & 0xff);
            y[2] = -1;
         } else {
            y[1] = (short) (((z[1] << 4) + (z[2] >> 2)) & 0xff);
            y[2] = (short) (((z[2] << 6) + z[3]) & 0xff);
         }

         for (int i = 0; i < 3; i++) {
            if (y[i] >= 0) {
               out[outPos++] = (byte) y[i];
            }
         }
      }
      return out;
   }


   public static byte[] encode(byte[] in) {
      // Output is four symbols per started group of three bytes, so 1, 2 or 3 input bytes all give
      // 4 symbols and an empty input gives an empty array.
      byte[] out = new byte[((in.length + 2) / 3) * 4];

      int outPos = 0;

      short[] y = new short[3];
      short[] z = new short[4];

      for (int pos = 0; pos < ((in.length + 2) / 3); pos++) {
         for (int i = 0; i < 3; i++) {
            if ((pos * 3 + i) < in.length) {
               y[i] = (short) (in[pos * 3 + i] & 0xFF);
            } else {
               // The short 0xffff is -1, which no masked input byte (0 to 255) can equal, so it
               // marks a byte past the end of the input.
               y[i] = (short) 0xffff;
            }
         }

         // Worked through for "a" (97): z[0] = 97 >> 2 = 24 ('Y'), z[1] = (97 & 3) << 4 = 16
         // ('Q'), and the missing bytes set z[2] and z[3] to 64, giving "YQ==".
         z[0] = (short) (y[0] >> 2);

         if (y[1] == (short) 0xffff) {
            z[1] = (short) ((y[0] & 3) << 4);
         }
         else {
            z[1] = (short) (((y[0] & 3) << 4) + (y[1] >> 4));
         }

         if (y[1] == (short) 0xffff) {
            z[2] = 64;
            z[3] = 64;
         }
         else {
            if (y[2] == (short) 0xffff) {
               z[2] = (short) ((y[1] & 15) << 2);
               z[3] = 64;
            }
            else {
               z[2] = (short) (((y[1] & 15) << 2) + (y[2] >> 6));
               z[3] = (short) (y[2] & 63);
            }
         }

         for (int i = 0; i < 4; i++) {
            out[outPos++] = Base64[z[i]];
         }
      }

      return out;
   }

   public static String toString(byte[] in) {
      if (in != null)
         return new String(encode(in));
      else
         return null;
   }

   /**
    * An empty string returns an empty array directly; any other input goes through decode, so a
    * length that is not a multiple of four or a symbol outside the alphabet gives null.
    */
   public static byte[] fromString(String in) {
      if (in != null)
         if (in.length() == 0)
            return new byte[0];
         else
            return decode(in.getBytes());
      else
         return null;
   }

   /**
    * The samples cover each padding case: "a" needs two padding symbols, "ab" one and "abc" none,
    * while the empty string encodes to an empty string.
    */
   public static void main(String[] args) {
      String orig0 = null;
      String orig1 = "";
      String orig2 = "a";
      String orig3 = "ab";
      String orig4 = "abc";

      /*
       Note: in the case of 'null' we can't just
       call decoder when string is null, because
       toString <-> fromString methods handle that as null.

       In addition, decoded string is of byte[] type and to display it we need to create
       string using new String(byte[])
       */
      boolean isOrig0Null = true;

      String enc0 = orig0;
      String enc1 = toString(orig1.getBytes());
      String enc2 = toString(orig2.getBytes());
      String enc3 = toString(orig3.getBytes());
      String enc4 = toString(orig4.getBytes());

      String dec0 = isOrig0Null ? null : new String(fromString(enc0));
      String dec1 = new String(fromString(enc1));
      String dec2 = new String(fromString(enc2));
      String dec3 = new String(fromString(enc3));
      String dec4 = new String(fromString(enc4));

      System.out.println(orig0 + "->" + enc0 + "->" + dec0);
      System.out.println(orig1 + "->" + enc1 + "->" + dec1);
      System.out.println(orig2 + "->" + enc2 + "->" + dec2);
      System.out.println(orig3 + "->" + enc3 + "->" + dec3);
      System.out.println(orig4 + "->" + enc4 + "->" + dec4);
   }
}
