package com.evneren.eportal.session.impl;

import TOPLink.Public.PublicInterface.JDBCLogin;

import com.evneren.eportal.persistence.ITopLinkProject;
import com.evneren.eportal.persistence.PersistenceManager;

/**
 * Session project that can be configured with login parameters and
 * applies the persistence manager's caching settings.
 * @see com.evneren.eportal.session.impl.PersistSessionProject
 */
public class PersistSessionProjectExtended extends PersistSessionProject
	implements ITopLinkProject
{
	
	/**
	 * Called from the constructor. Subclasses may override it to amend
	 * the descriptors of the base project.
	 */
	protected void amendDescriptors() {
		
	}
	
	/**
	 * Changes the login created by applyLOGIN, then reapplies the sequence properties so they stay
	 * on the updated login.
	 */
	public void setLoginParams(
		String connectionString,
		String driverClassName,
		String platformClassName,
		String userName,
		String password)
	{
		JDBCLogin jdbcLogin = getLogin();
		jdbcLogin.setConnectionString(connectionString);
		jdbcLogin.setDriverClassName(driverClassName);
		jdbcLogin.setPlatformClassName(platformClassName);
		jdbcLogin.setUserName(userName);
		jdbcLogin.setPassword(password);
		
		setLoginAndApplySequenceProperties(jdbcLogin);
	}

	/**
	 * amendDescriptors runs after all base descriptors exist, and caching is applied afterwards so
	 * amended descriptors get it too. An override runs before the subclass's own field
	 * initializers.
	 */
	public PersistSessionProjectExtended() {
		super();
		amendDescriptors();
		
		PersistenceManager.getManager().setCaching(getDescriptors());
	}

}
