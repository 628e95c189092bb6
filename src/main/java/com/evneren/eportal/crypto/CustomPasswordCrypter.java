package com.evneren.eportal.crypto;

import com.evneren.eportal.config.Config;
import com.evneren.util.config.Configuration;
import com.evneren.util.config.Properties;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored passwords with the keys crypto.key.1, crypto.key.2, ... of
 * PORTAL_HOME/config/crypto.properties, read when the crypter is made. A value is encrypted with
 * the latest key and written as "{N}" and the Base64 text, so it still decrypts with key N after
 * a newer key has been added. A key is the Base64 form of an AES key and its IV: the same text
 * always gives the same encrypted form. A value not in the "{N}" form is plain text and decrypts
 * to itself.
 */
public class CustomPasswordCrypter implements ICrypter {

	private static final String KEY_PREFIX = "crypto.key.";
	private static final String ALGORITHM = "AES";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int KEY_LENGTH = 16;
	private static final String ENCODING = "UTF-8";

	private Configuration m_keys = new Configuration();
	private int m_latestKeyNumber = 0;

	public CustomPasswordCrypter() {
		String fileName = Config.getConfig().getProperty("portal.home") + "/config/crypto.properties";
		if (new File(fileName).isFile()) {
			try {
				Properties.load(m_keys, fileName);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + fileName + ": " + e);
			}
		}
		while (m_keys.getProperty(KEY_PREFIX + (m_latestKeyNumber + 1)) != null) {
			m_latestKeyNumber++;
		}
	}

	/**
	 * The number of the newest key, 0 when crypto.properties holds none.
	 */
	public int getLatestKeyNumber() {
		return m_latestKeyNumber;
	}

	/**
	 * Makes a new random key and checks that it encrypts and decrypts. The result is the value
	 * for a new crypto.key.N line.
	 */
	public String createNewKey() throws InvalidKeyException, InvalidAlgorithmParameterException,
			BadPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException {
		KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
		generator.init(KEY_LENGTH * 8);
		byte[] iv = new byte[KEY_LENGTH];
		new SecureRandom().nextBytes(iv);
		byte[] keyAndIv = new byte[2 * KEY_LENGTH];
		System.arraycopy(generator.generateKey().getEncoded(), 0, keyAndIv, 0, KEY_LENGTH);
		System.arraycopy(iv, 0, keyAndIv, KEY_LENGTH, KEY_LENGTH);
		String newKey = Base64Encoder.toString(keyAndIv);

		byte[] roundTrip = cipher(Cipher.DECRYPT_MODE, newKey, cipher(Cipher.ENCRYPT_MODE, newKey, iv));
		if (!Arrays.equals(iv, roundTrip)) {
			throw new InvalidKeyException("The new key does not decrypt what it encrypts.");
		}
		return newKey;
	}

	/**
	 * Encrypts with the latest key; null stays null.
	 */
	public String encrypt(String s) {
		if (s == null) {
			return null;
		}
		if (m_latestKeyNumber == 0) {
			throw new IllegalStateException("No " + KEY_PREFIX + "N in crypto.properties.");
		}
		try {
			byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, m_keys.getProperty(KEY_PREFIX + m_latestKeyNumber),
				s.getBytes(ENCODING));
			return "{" + m_latestKeyNumber + "}" + Base64Encoder.toString(encrypted);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Cannot encrypt with " + KEY_PREFIX + m_latestKeyNumber + ": " + e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * Decrypts a "{N}..." value with key N; any other value is returned as it is.
	 */
	public String decrypt(String s) {
		if (s == null || !s.startsWith("{")) {
			return s;
		}
		int end = s.indexOf('}');
		if (end < 2) {
			return s;
		}
		String number = s.substring(1, end);
		String key = m_keys.getProperty(KEY_PREFIX + number);
		byte[] encrypted = Base64Encoder.fromString(s.substring(end + 1));
		if (key == null || encrypted == null) {
			return s;
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key, encrypted), ENCODING);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Cannot decrypt with " + KEY_PREFIX + number + ": " + e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	private static byte[] cipher(int mode, String key, byte[] input) throws InvalidKeyException,
			InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException,
			NoSuchAlgorithmException {
		byte[] keyAndIv = Base64Encoder.fromString(key);
		if (keyAndIv == null || keyAndIv.length != 2 * KEY_LENGTH) {
			throw new InvalidKeyException("A key must be the Base64 form of " + (2 * KEY_LENGTH) + " bytes.");
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, new SecretKeySpec(keyAndIv, 0, KEY_LENGTH, ALGORITHM),
				new IvParameterSpec(keyAndIv, KEY_LENGTH, KEY_LENGTH));
			return cipher.doFinal(input);
		} catch (NoSuchPaddingException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		}
	}
}
