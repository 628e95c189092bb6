/*
 * Reloads the configuration, then re-encrypts every stored user password and every encrypted SSO
 * credential property through the shared CustomPasswordCrypter. updateAllPasswords runs the steps
 * in order: the Config reload, then user passwords, then SSO credentials for domains, users and
 * roles. Each user password is decrypted, turned into a '%'-prefixed SHA-1 hash unless it already
 * looks like one, and encrypted again. The constructor obtains the SHA-1 digest in m_md, which
 * hashPasswordForUser reuses for every user.
 */
package com.evneren.eportal.crypto;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.List;

/**
 * When we add a new crypto key to the crypto.properties file, we need to update
 * all the user passwords and SSO passwords to reflect the new key.
 *
 */
public class UpdatePasswords {
	private SessionContext m_adminContext;
	private CustomPasswordCrypter m_crypter = new CustomPasswordCrypter();
	/**
	 * Set once in the constructor and left null if SHA-1 is unavailable. digest() resets it after
	 * each call, so one instance serves all users in turn.
	 */
	private MessageDigest m_md;

	public void updateSSOCredentials() {

		System.out.println("Updating SSO Credentials.");
		LPSAuthenticationService lpsAuthenticationService = m_adminContext.getLPSAuthenticationService();
		LPSAuthentication lpsAuthentication;

		UserService userService = m_adminContext.getUserService();
		for (Domain domain : (Collection<Domain>)userService.getDomains()) {
			System.out.println("  domain " + domain.getName());

			for (Object o : lpsAuthenticationService.getAuthentications(domain)) {
				lpsAuthentication = (LPSAuthentication)o;
				// Each encrypted property's value is read and written back with the same
				// arguments, and the authentication is then saved, so the value is stored again
				// through setValue.
				for (AuthProperty authProperty : (Collection<AuthProperty>)lpsAuthentication.getAuthDefinition().getAuthProperties()) {
					if (authProperty.isEncrypted()) {
						authProperty.setValue(authProperty.getValue(lpsAuthentication, 2), lpsAuthentication, 2);
					}
				}
				try {
					lpsAuthenticationService.setAuthentication(lpsAuthentication);
				} catch (RoleNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		for (Object u : userService.getAllUsers()) {
			User user = (User) u;
			System.out.println("  user " + user.getSystemUniqueRef());
			
			for (Object o: lpsAuthenticationService.getAuthentications(user)) {
				lpsAuthentication = (LPSAuthentication)o;
				for (AuthProperty authProperty : (Collection<AuthProperty>)lpsAuthentication.getAuthDefinition().getAuthProperties()) {
					if (authProperty.isEncrypted()) {
						authProperty.setValue(authProperty.getValue(lpsAuthentication, 2), lpsAuthentication, 2);
					}
				}
				try {
					lpsAuthenticationService.setAuthentication(lpsAuthentication);
				} catch (RoleNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		for (Role role : (List<Role>)userService.getAllRoles()) {
			System.out.println("  role " + role.getStringRef());
			// getAuthentications(role) can throw RoleNotFoundException. The outer catch skips only
			// that role, and the loop goes on to the next one.
			try {
				for (Object o : lpsAuthenticationService.getAuthentications(role)) {
					lpsAuthentication = (LPSAuthentication) o;
					for (AuthProperty authProperty : (Collection<AuthProperty>)lpsAuthentication.getAuthDefinition().getAuthProperties()) {
						if (authProperty.isEncrypted()) {
							authProperty.setValue(authProperty.getValue(lpsAuthentication, 2), lpsAuthentication, 2);
						}
					}
					try {
						lpsAuthenticationService.setAuthentication(lpsAuthentication);
					} catch (RoleNotFoundException e) {
						e.printStackTrace();
					}
				}
			} catch (RoleNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public void updateUserPasswords() {
		System.out.println("Updating User Passwords.");
		UserService userService = m_adminContext.getUserService();
		String encryptedPassword;
		String unencryptedPassword;
		String decryptedPassword;
		for (Object u : userService.getAllUsers()) {
			User user = (User) u;
			System.out.print("  user " + user.getSystemUniqueRef() + " . . . ");
			// An exception for one user, including a failed decrypt, is caught below, so the
			// remaining users are still processed.
			try {
				encryptedPassword = userService.getEncryptedUserAuthentication(user);
				unencryptedPassword = m_crypter.decrypt(encryptedPassword);
				// An empty decrypted password makes the charAt(0) check below throw, which ends in
				// "failed." for that user.
				decryptedPassword = hashPasswordForUser(user, unencryptedPassword);

				// a value that already looks like a hash is kept as it is
				if (unencryptedPassword.charAt(0) == '%' && unencryptedPassword.length() == decryptedPassword.length()) 
					decryptedPassword = unencryptedPassword;

				userService.setEncryptedUserAuthentication(user, m_crypter.encrypt(decryptedPassword));
				System.out.println("completed.");
			} catch (Exception e) {
				System.out.println("failed.");
				System.err.println("Error updating password for user: " + user);
				e.printStackTrace();
			}
		}
	}

	private String hashPasswordForUser(User user, String password) {
		// The hash input is the user's system unique reference followed by the password, so equal
		// passwords of different users hash differently. Java's "UTF-16" charset writes a
		// big-endian byte order mark before the characters.
		String dataToHash = user.getSystemUniqueRef() + password;
		String hashedPassword = null;
		try {
			hashedPassword = '%' + Base64Encoder.toString(m_md.digest(dataToHash.getBytes("UTF-16")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// A null result makes the caller's length() call throw, and the caller's catch reports
			// that user as failed.
			return null;
		}
		return hashedPassword;
	}

	public void updateAllPasswords() {
		// The reload runs first, so both update steps work with the reloaded configuration.
		Config.getConfig().reload();
		updateUserPasswords();
		updateSSOCredentials();
	}

	public UpdatePasswords(SessionContext adminContext) {
		m_adminContext = adminContext;
		try {
			m_md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e1) {
			// The failure is only printed. m_md stays null, so each later hash attempt throws and
			// every user is reported as failed.
			e1.printStackTrace();
		} 
	}
}
