package com.evneren.util.license;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Utility class to perform encoding and decoding on byte arrays.
 * 
 * 
 */
public class Util {
	/**
	 * Decodes a String in hex format.
	 * 
	 * 
	 * @param hexString
	 * @return byte[] of the hex string
	 */
	public static byte[] decode(String hexString) {
		return new BigInteger(hexString, 16).toByteArray();
	}

	/**
	 * Encodes the byte array in hex format
	 * 
	 * @param byteStream
	 * @return String representation of the byte array
	 */
	public static String encode(byte[] byteStream) {
		return new BigInteger(byteStream).toString(16);
	}

	/**
	 * Returns the PrivateKey from given parameters
	 * 
	 * @param prkey
	 * the private key in String format
	 * @param algo
	 * the algorithm used to generate/encode the private key
	 * @return PrivateKey if successful, null if decoding fails
	 */
	public static PrivateKey getPrivateKey(String prkey, String algo) {
		byte[] pkbytes = decode(prkey);
		PKCS8EncodedKeySpec prkeySpec = 
			new PKCS8EncodedKeySpec(pkbytes);
		PrivateKey prk = null;

		KeyFactory keyFactory = null;
		try {
			keyFactory = KeyFactory.getInstance(algo);
			try {
				prk = keyFactory.generatePrivate(prkeySpec);
			} catch (InvalidKeySpecException e) { }
		} catch (NoSuchAlgorithmException e) { }
		
		return prk;
	}

	/**
	 * Returns the PublicKey from given parameters
	 * 
	 * @param pbkey
	 * the public key in String format
	 * @param algo
	 * the algorithm used to generate/encode the public key
	 * @return PublicKey if successful, null if decoding fails
	 */
	public static PublicKey getPublicKey(String pbkey, String algo) {		
		byte[] pbbytes = decode(pbkey);
		X509EncodedKeySpec pbkeySpec =
			new X509EncodedKeySpec(pbbytes);
		PublicKey pbk = null;

		KeyFactory keyFactory = null;
		try {
			keyFactory = KeyFactory.getInstance(algo);
			try {
				pbk = keyFactory.generatePublic(pbkeySpec);
			} catch (InvalidKeySpecException e) { }
		} catch (NoSuchAlgorithmException e) { }
		
		return pbk;
	}
}
