/*
 * Command-line tool that re-stores the stored user credentials, the database password and the bind
 * password of each LDAP repository the user service returns. main parses the arguments, prints
 * usage for -help or for option errors (exiting with -1 on errors), and otherwise calls
 * loginToSystem. start runs the three updates in that order using the session named by
 * m_sessionToken. The first failure stops the remaining steps, ends that session and exits with
 * -1.
 */
package com.evneren.eportal.crypto;

import com.evneren.eportal.LoginApp;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.persistence.admin.DBSetup;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.ldap.LDAPRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdatePasswordsCommand extends LoginApp {

	/**
	 * Prints the options for this program.
	 */
	private static void printUsage() {
		System.out.println();
		System.out.println("usage: $thisCommand (options) ...");
		System.out.println();
		System.out.println("options:");
		System.out.println(" -dmn <domain of the user to perform this command.>");
		System.out.println("     Note: The -dmn, -uid, and -pwd options will allow the login prompt");
		System.out.println("           to be bypassed, useful when the environment (telnet, etc...)");
		System.out.println("           does not support a graphics user interface (GUI).");
		System.out.println(" -uid <userid of the user perform this command.>");
		System.out.println(" -pwd <password of the user specified by the '-uid' option>.");
		System.out.println(" -help Display usage information for this command.");
		System.out.println();
	}

	protected StringBuffer processOptions(Map options) {
		return processLoginOptions(options);
	}

	protected List getOptionsWithValues() {
		List list = new ArrayList(3);
		list.add("-dmn");
		list.add("-uid");
		list.add("-pwd");
		return list;
	}

	protected void start() {
		try {
            System.out.println("Updating stored credentials.");
            // A session must already exist for m_sessionToken, since its user service drives both
            // the credential step and the LDAP step.
            UserService userService = ServiceRegistry.getSessionService().lookupSession(m_sessionToken).getUserService();
            userService.updateCredentials();

            System.out.println("Updating DB password.");
            DBSetup.updatePassword();
            
            System.out.println("Updating LDAP passwords.");
            for (LDAPRepository ldap : (List<LDAPRepository>)userService.getLDAPRepositories()) {
	            // The password is set to its current value so that setLDAPRepository writes the
	            // repository back without changing its content.
	            ldap.setAuthPWD(ldap.getAuthPWD());
	            userService.setLDAPRepository(ldap);		// will re-encrypt
            }

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Password update did not complete; remaining steps were not performed.");
			// the exit skips LoginApp's logout, so the session ends here
			ServiceRegistry.getSessionService().terminateSession(m_sessionToken, SessionService.TERMCODE_LOGOUT);
			System.exit(-1);
		}
	}

	public static void main(String[] args) {
		UpdatePasswordsCommand command = new UpdatePasswordsCommand();

		Map options = null;
		options = command.formatOptions(args);

		// -help is checked before validation, so usage prints even when the login options are
		// missing or wrong.
		if (options.containsKey("-help")) {
			printUsage();
			System.out.println();
			return;
		}

		StringBuffer optionsValidErrorBuffer = null;
		optionsValidErrorBuffer = command.processOptions(options);

		// An empty buffer means the login options passed processLoginOptions, and any text in it
		// is the error list.
		if (optionsValidErrorBuffer.length() > 0) {
			printUsage();
			System.out.println();
			System.out.println("The following errors were generated when running password update:");
			System.out.println(optionsValidErrorBuffer.toString());
			System.exit(-1);
			return;
		}
		command.loginToSystem();
	}

}
