package com.evneren.eportal.crypto;

/**
 * A generic interface for an encryption and decryption algorithm.
 */
public interface ICrypter {

	/**
	 * Encrypt a string s.
	 */
	public String encrypt(String s);

	/** 
	 * Decrypt a string s.
	 */
	public String decrypt(String s);
}
