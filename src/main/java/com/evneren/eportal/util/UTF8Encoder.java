package com.evneren.eportal.util;

/**
 * This Class implements A UTF-8 Encoder and Decoder.
 *
 */
public class UTF8Encoder {
    // The Hex String Values For UTF-8 Encoding.
    static final String[] hex = {
        "_0x00","_0x01","_0x02","_0x03","_0x04","_0x05","_0x06","_0x07",
        "_0x08","_0x09","_0x0a","_0x0b","_0x0c","_0x0d","_0x0e","_0x0f",
        "_0x10","_0x11","_0x12","_0x13","_0x14","_0x15","_0x16","_0x17",
        "_0x18","_0x19","_0x1a","_0x1b","_0x1c","_0x1d","_0x1e","_0x1f",
        "_0x20","_0x21","_0x22","_0x23","_0x24","_0x25","_0x26","_0x27",
        "_0x28","_0x29","_0x2a","_0x2b","_0x2c","_0x2d","_0x2e","_0x2f",
        "_0x30","_0x31","_0x32","_0x33","_0x34","_0x35","_0x36","_0x37",
        "_0x38","_0x39","_0x3a","_0x3b","_0x3c","_0x3d","_0x3e","_0x3f",
        "_0x40","_0x41","_0x42","_0x43","_0x44","_0x45","_0x46","_0x47",
        "_0x48","_0x49","_0x4a","_0x4b","_0x4c","_0x4d","_0x4e","_0x4f",
        "_0x50","_0x51","_0x52","_0x53","_0x54","_0x55","_0x56","_0x57",
        "_0x58","_0x59","_0x5a","_0x5b","_0x5c","_0x5d","_0x5e","_0x5f",
        "_0x60","_0x61","_0x62","_0x63","_0x64","_0x65","_0x66","_0x67",
        "_0x68","_0x69","_0x6a","_0x6b","_0x6c","_0x6d","_0x6e","_0x6f",
        "_0x70","_0x71","_0x72","_0x73","_0x74","_0x75","_0x76","_0x77",
        "_0x78","_0x79","_0x7a","_0x7b","_0x7c","_0x7d","_0x7e","_0x7f",
        "_0x80","_0x81","_0x82","_0x83","_0x84","_0x85","_0x86","_0x87",
        "_0x88","_0x89","_0x8a","_0x8b","_0x8c","_0x8d","_0x8e","_0x8f",
        "_0x90","_0x91","_0x92","_0x93","_0x94","_0x95","_0x96","_0x97",
        "_0x98","_0x99","_0x9a","_0x9b","_0x9c","_0x9d","_0x9e","_0x9f",
        "_0xa0","_0xa1","_0xa2","_0xa3","_0xa4","_0xa5","_0xa6","_0xa7",
        "_0xa8","_0xa9","_0xaa","_0xab","_0xac","_0xad","_0xae","_0xaf",
        "_0xb0","_0xb1","_0xb2","_0xb3","_0xb4","_0xb5","_0xb6","_0xb7",
        "_0xb8","_0xb9","_0xba","_0xbb","_0xbc","_0xbd","_0xbe","_0xbf",
        "_0xc0","_0xc1","_0xc2","_0xc3","_0xc4","_0xc5","_0xc6","_0xc7",
        "_0xc8","_0xc9","_0xca","_0xcb","_0xcc","_0xcd","_0xce","_0xcf",
        "_0xd0","_0xd1","_0xd2","_0xd3","_0xd4","_0xd5","_0xd6","_0xd7",
        "_0xd8","_0xd9","_0xda","_0xdb","_0xdc","_0xdd","_0xde","_0xdf",
        "_0xe0","_0xe1","_0xe2","_0xe3","_0xe4","_0xe5","_0xe6","_0xe7",
        "_0xe8","_0xe9","_0xea","_0xeb","_0xec","_0xed","_0xee","_0xef",
        "_0xf0","_0xf1","_0xf2","_0xf3","_0xf4","_0xf5","_0xf6","_0xf7",
        "_0xf8","_0xf9","_0xfa","_0xfb","_0xfc","_0xfd","_0xfe","_0xff"};

    /**
     * Encode a UTF-8 String.
     *
     * @param str String -  the UTFString to be converted.
     * @return a String that represents a UTF-8 encoded string.
     */
    public static String encode(String str) {
        // string buffer to hold encoded data.
        StringBuffer strBuf = new StringBuffer();

        int len = str.length();
        char c;

        // for each character...
        for (int i=0; i<len; i++)
        {
            // Each UTF-16 char is encoded on its own, so a surrogate pair becomes two three-byte
            // groups.
            c = str.charAt(i);

            // Space and '+' encoded as hex, as decoding reads '+' as a space.
            if (c == 0x20 || c == '+') {
                // hex[i] is "_0x" plus i as two lowercase hex digits, five characters per byte, so
                // a space becomes "_0x20" and '+' "_0x2b".
                strBuf.append(hex[c]);
            }
            // standard ASCII preserved as is.
            else if (c < 0x7f) {
                // Other characters below 0x7f, including '_', are copied unchanged.
                strBuf.append(c);
            }

            //encode
            else if (c <= 0x7ff)
                {
                    // 'é' (0xe9) gives hex[0xc3] and hex[0x80 | 0x29], "_0xc3_0xa9". Here c >> 6
                    // is at most 0x1f.
                    strBuf.append(hex[0xc0 | (c >> 6)]);
                    strBuf.append(hex[0x80 | (c & 0x3F)]);
                }
            else
                {
                    // A char is 16 bits, so c >> 12 is at most 0xf and every index stays below
                    // 0x100. '€' (0x20ac) gives "_0xe2_0x82_0xac".
                    strBuf.append(hex[0xe0 | (c >> 12)]);
                    strBuf.append(hex[0x80 | ((c >> 6) & 0x3F)]);
                    strBuf.append(hex[0x80 | (c & 0x3F)]);
                }

        } // END FOR

        return strBuf.toString();
    }

    /**
     * Decode a UTF-8 String.
     *
     * @param str encoded UTF-8 String.
     * @return decoded UTF-8 String.
     */
    public static String decode2(String str) {
        // bytem counts the continuation bytes still expected; bytex collects the code point bits.
        StringBuffer value = new StringBuffer();
        char c;
        int end = str.length();
        int bytex = 0;
        int bytem = -1;

        for (int i = 0; i < end; ++i){
            switch (c = str.charAt(i)) {
            // '+' is read as a space.
            case '+':
                c = ' ';
                break;
            case '_':
                // Two characters must follow '_' to test for "0x"; a shorter tail keeps '_'
                // literally.
                if (i < end - 2){
                    ++i;
                    char c1 = str.charAt(i);
                    ++i;
                    char c2 = str.charAt(i);
                    if (((c1 == '0') && (c2 == 'x')) && (i < end - 2)){
                        ++i;
                        int x = Character.isDigit(c1 = str.charAt(i)) ? c1 - '0' : 10 + Character.toLowerCase(c1) - 'a';
                        c1 = (char)(x & 0xf);
                        ++i;
                        int x2 = Character.isDigit(c2 = str.charAt(i)) ? c2 - '0' : 10 + Character.toLowerCase(c2) - 'a';
                        c2 = (char)(x2 & 0xf);
                        // c now holds one byte value, 0 to 0xff, for the UTF-8 steps below.
                        c = (char) (c1 << 4 | c2);
                    } else{
                        // Not "_0x" with two characters after it: rewinding lets the two peeked
                        // characters be read normally, and '_' stays literal.
                        --i;
                        --i;
                        c = '_';
                    }
                } else {
                    c = '_';
                }
            }

            // A continuation byte with no pending lead byte takes bytem below zero, so it never
            // reaches 0 and is dropped.
            if ((c & 0xc0) == 0x80){  // 10xxxxxx (continuation byte)
                bytex = (bytex << 6) | (c & 0x3f);  // Add 6 bits to bytex
                --bytem;                          // Remove count for continuation byte
                if (bytem == 0)                  // Got all bytes, store the character
                    value.append((char) bytex);
            } else if ((c & 0x80) == 0x00){     // 0xxxxxxx (yields 7 bits)
                value.append(c);
            } else if ((c & 0xe0) == 0xc0){    // 110xxxxx (yields 5 bits)
                // For "_0xc3_0xa9", bytex is 0x03 here; the continuation then gives (0x03 << 6) |
                // 0x29 = 0xe9, 'é'.
                bytex = c & 0x1f;
                bytem = 1;                       // Expect a further byte
            } else if ((c & 0xf0) == 0xe0){    // 1110xxxx (yields 4 bits)
                bytex = c & 0x0f;
                bytem = 2;                       // Expect 2 further bytes
            } else if ((c & 0xf8) == 0xf0){    // 11110xxx (yields 3 bits)
                bytex = c & 0x07;
                bytem = 3;                       // Expect 3 further bytes
            } else if ((c & 0xfc) == 0xf8){    // 111110xx (yields 2 bits)
                bytex = c & 0x03;
                bytem = 4;                       // Expect 4 further bytes
            } else{                           // 1111110x (yields 1 bit)
                bytex = c & 0x01;
                bytem = 5;                       // Expect 5 further bytes
            }
        }
        return value.toString();
    }

    public static String decode(String str) {
        // Without "_0x" the input is returned as it is, so '+' stays '+'; with it, every '+'
        // becomes a space.
        if (str.indexOf("_0x") != -1) {
            return decode2(str);
        }
        return str;
    }
}
