package com.evneren.eportal.user.dm;

import com.evneren.eportal.crypto.Base64Encoder;
import com.evneren.eportal.crypto.CustomPasswordCrypter;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The authenticator of local domains. The password is kept as an encrypted one-way hash on the
 * user record itself (DMUser.m_password); this object only carries its own ID.
 */
public class SimpleAuthenticator implements UserAuthenticator {

	private int m_id;

	/**
	 * The password lives on the user, so nothing is left to clean up here.
	 */
	public void handleUserDeletion(DMUser user) {
	}

	public String getEncryptedPassword(DMUser user) {
		return user.getPassword();
	}

	public boolean setEncryptedPassword(DMUser user, String encrypted) {
		user.setPassword(encrypted);
		return true;
	}

	/**
	 * A user that has a password must give it as the old password; a user without one (a new
	 * user) takes the new password as it is.
	 */
	public boolean setPassword(DMUser user, String oldPassword, String newPassword) {
		if (user.getPassword() != null && !authenticate(user, oldPassword)) {
			return false;
		}
		return setPassword(user, newPassword);
	}

	public boolean setPassword(DMUser user, String password) {
		user.setPassword(new CustomPasswordCrypter().encrypt(hash(user, password)));
		return true;
	}

	/**
	 * A user without a password, or a null password given, never authenticates. A stored value
	 * not in the hash form (set before, or imported) is compared as the plain password.
	 */
	public boolean authenticate(DMUser user, String auth) {
		String stored = user.getPassword();
		if (stored == null || auth == null) {
			return false;
		}
		String decrypted = new CustomPasswordCrypter().decrypt(stored);
		String hashed = hash(user, auth);
		if (decrypted.startsWith("%") && decrypted.length() == hashed.length()) {
			return hashed.equals(decrypted);
		}
		return auth.equals(decrypted);
	}

	/**
	 * The hash form UpdatePasswords stores: '%' and the Base64 SHA-1 of the user's "domain?id"
	 * followed by the password, in UTF-16. A null password stays null.
	 */
	private static String hash(DMUser user, String password) {
		if (password == null) {
			return null;
		}
		try {
			return '%' + Base64Encoder.toString(MessageDigest.getInstance("SHA-1")
				.digest((user.getSystemUniqueRef() + password).getBytes("UTF-16")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e.toString());
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public int getID() {
		return m_id;
	}

	public SimpleAuthenticator() {
	}
}
