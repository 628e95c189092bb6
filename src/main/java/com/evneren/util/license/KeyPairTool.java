/*
 * Command-line tool that generates a 1024-bit DSA key pair and writes the public and private keys
 * to the two files named on the command line, each encoded with Util.encode. It then decodes the
 * encoded strings back into keys with Util.getPublicKey and Util.getPrivateKey to confirm they
 * round-trip, and prints whether that worked.
 */
package com.evneren.util.license;

import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

public class KeyPairTool {
    
    public static final int DEFAULT_KEY_SIZE = 1024;
    public static final String DEFAULT_ALG = "DSA";
    /**
     * Generates a key pair
     * Command line usage: &lt;public-key-file&gt; &lt;private-key-file&gt;
     */    
    public static void main(String[] args) {
            String pubkeyfile = null, privkeyfile = null;
            //java com.evneren.util.license.KeyPairTool <public-key-file> <private-key-file>
            if (args.length == 2) {
                pubkeyfile = args[0];
                privkeyfile = args[1];
            }
            else {
                System.out.println("Usage: java com.evneren.util.license.KeyPairTool <public-key-file> <private-key-file>");
                // Exits on a wrong argument count so the file names below are never null.
                System.exit(-1);
            }
            
            KeyPairGenerator keyGen = null;
            try { keyGen = KeyPairGenerator.getInstance(DEFAULT_ALG); }
            catch (NoSuchAlgorithmException e) { System.out.println("Algorithm not found"); System.exit(-1);}
            // The key size must be set before genKeyPair, and DEFAULT_KEY_SIZE is 1024 bits.
            keyGen.initialize(DEFAULT_KEY_SIZE);
    
            KeyPair keyPair = keyGen.genKeyPair();
            PublicKey pubKey = keyPair.getPublic();
            PrivateKey privKey = keyPair.getPrivate();
    
            System.out.println(pubKey.toString());
            System.out.println(privKey.toString());
    
            // getEncoded returns the key's standard encoded bytes, and Util.encode turns them into
            // the text written to the files.
            String pubKeyString = Util.encode(pubKey.getEncoded());
            String privKeyString = Util.encode(privKey.getEncoded());
    
            try {
                FileOutputStream fop = null;
    
                //write public key to file
                fop = new FileOutputStream(pubkeyfile);
                fop.write(pubKeyString.getBytes());
                fop.close();
    
                //write private key to file
                fop = new FileOutputStream(privkeyfile);
                fop.write(privKeyString.getBytes());
                fop.close();
    
                // Rebuilds both keys from the in-memory encoded strings rather than reading the
                // files back, which checks that the encoding can be decoded.
                PublicKey pub = Util.getPublicKey(pubKeyString, DEFAULT_ALG);
                PrivateKey priv = Util.getPrivateKey(privKeyString, DEFAULT_ALG);
                System.out.println("pub=\n" + pub + "\npriv=\n" + priv);
                if (pub == null || priv == null)
                    System.out.println("Keys not generated successfully");
                else
                     System.out.println("Successful key creation");
            }
            catch (Exception e) {
                // Any exception from writing or decoding ends up here and prints only "Error",
                // with no details.
                System.out.println("Error");
            }
        }
}
