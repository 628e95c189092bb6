package com.evneren.eportal.user.dm;

import com.evneren.eportal.crypto.CustomPasswordCrypter;

/**
 * The authenticator of local domains. The password is kept encrypted on the user record itself
 * (DMUser.m_password); this object only carries its own ID.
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
		user.setPassword(new CustomPasswordCrypter().encrypt(password));
		return true;
	}

	/**
	 * A user without a password, or a null password given, never authenticates.
	 */
	public boolean authenticate(DMUser user, String auth) {
		String stored = user.getPassword();
		if (stored == null || auth == null) {
			return false;
		}
		return auth.equals(new CustomPasswordCrypter().decrypt(stored));
	}

	public int getID() {
		return m_id;
	}

	public SimpleAuthenticator() {
	}
}
