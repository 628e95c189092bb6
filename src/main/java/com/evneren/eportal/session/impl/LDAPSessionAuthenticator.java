package com.evneren.eportal.session.impl;

import com.evneren.eportal.session.AuthenticatorResponse;
import com.evneren.eportal.session.CredentialHolder;
import com.evneren.eportal.session.InvalidCredentialsException;
import com.evneren.eportal.session.PasswordWarning;
import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.PasswordPolicyException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.impl.UserServiceImpl;
import com.evneren.eportal.user.ldap.LDAPDomainInfo;
import com.evneren.eportal.user.ldap.LDAPRepository;
import com.evneren.eportal.user.ldap.LDAPUserService;
import com.evneren.eportal.user.ldap.LDAPUtility;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

/**
 * Authenticates the users of an LDAP domain by binding to the domain's repository with the
 * user's DN and password. The DN is searched for with the domain's filter (the extended
 * descriptor), or made as uidPrefix + uidAttribute=uid + uidSuffix + "," + base. With the
 * auth flag set the portal must already know the user; the lazy-loading subclasses clear it
 * and create the user in onAuthenticationSuccess. Passwords live in the directory, so they
 * are neither changed nor counted here.
 */
public class LDAPSessionAuthenticator extends SimpleSessionAuthenticator
{
	private boolean m_extended;
	private boolean m_lazyLoad;
	private boolean m_authFlag = true;

	public LDAPSessionAuthenticator()
	{
		this(false, false);
	}

	/**
	 * @param extended  whether the DN is found by a search of the domain's base
	 * @param lazyLoad  whether users unknown to the portal may log in (they are then created)
	 */
	public LDAPSessionAuthenticator(boolean extended, boolean lazyLoad)
	{
		m_extended = extended;
		m_lazyLoad = lazyLoad;
	}

	/**
	 * Whether the portal must know the user before the directory is asked.
	 */
	public void setAuthFlag(boolean authFlag)
	{
		m_authFlag = authFlag;
	}

	/**
	 * Hook run after a successful bind, while the context is open; the response returned is
	 * the one the login gets. Users the portal does not know are created when lazy loading.
	 */
	public AuthenticatorResponse onAuthenticationSuccess(User user, String requestPwd, DirContext ctx, AuthenticatorResponse response)
	{
		if (m_lazyLoad)
		{
			return createUserOnAuthentication(user, response);
		}
		return response;
	}

	public AuthenticatorResponse authenticate(CredentialHolder credentials)
	{
		User user = credentials.getUser();
		String password = credentials.getPassword();
		UserServiceImpl service = getPrivelegedUserService();
		if (m_authFlag && service.getUser(user.getDomain(), user.getID()) == null)
		{
			return new AuthenticatorResponse(false, "Unknown user " + user.getID());
		}
		if (password == null || password.length() == 0)
		{
			return new AuthenticatorResponse("No password given",
				new InvalidCredentialsException("No password given"));
		}
		DirContext ctx = null;
		try
		{
			LDAPDomainInfo info = service.getLDAPDomainInfo(user.getDomain());
			LDAPRepository repository = service.getLDAPRepositoryLight(info.getRepositoryName());
			String dn = getDN(repository, info, user);
			if (dn == null)
			{
				return new AuthenticatorResponse(false, "No directory entry for " + user.getID());
			}
			ctx = LDAPUtility.connect(repository, dn, password, info.getAuthenticationType());
			PasswordWarning warning = null;
			try
			{
				warning = LDAPUtility.getPasswordWarning(ctx, dn);
			}
			catch (NamingException e)
			{
				// the directory keeps no password expiry for this entry
			}
			return onAuthenticationSuccess(user, password, ctx, new AuthenticatorResponse(true, warning));
		}
		catch (NamingException e)
		{
			return new AuthenticatorResponse(e.getMessage(), new InvalidCredentialsException(e.getMessage()));
		}
		finally
		{
			if (ctx != null)
			{
				try
				{
					ctx.close();
				}
				catch (NamingException e)
				{
				}
			}
		}
	}

	private String getDN(LDAPRepository repository, LDAPDomainInfo info, User user) throws NamingException
	{
		if (m_extended)
		{
			return new LDAPUserService().getBaseDN(repository, info, user);
		}
		StringBuffer dn = new StringBuffer();
		if (info.getUIDPrefix() != null)
			dn.append(info.getUIDPrefix());
		dn.append(info.getUIDAttribute()).append('=').append(user.getID());
		if (info.getUIDSuffix() != null)
			dn.append(info.getUIDSuffix());
		if (info.getBase() != null && info.getBase().length() > 0)
			dn.append(',').append(info.getBase());
		return dn.toString();
	}

	public void setUserAuthentication(User user, String newPassword)
		throws InvalidOperationException, PasswordPolicyException
	{
		throw new InvalidOperationException("Passwords of LDAP users are changed in the directory.");
	}

	public void setUserAuthentication(User user, String newPassword, String passwordConfirmation)
		throws PasswordPolicyException
	{
		throw new PasswordPolicyException("Passwords of LDAP users are changed in the directory.");
	}

	public boolean isLoginAttemptsManaged()
	{
		return false;
	}

	public boolean isPasswordHistoryManaged()
	{
		return false;
	}

	public boolean isPasswordExpirationManaged()
	{
		return false;
	}

	public boolean canChangePassword()
	{
		return false;
	}
}
