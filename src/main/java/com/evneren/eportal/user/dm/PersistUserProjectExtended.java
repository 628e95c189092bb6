/*
 * Extends the user project with login setup and caching: the constructor runs the amendDescriptors
 * hook, then hands the descriptors to PersistenceManager's caching setup. setLoginParams fills the
 * project's JDBC login with connection, driver, platform and credentials, then applies it.
 */
package com.evneren.eportal.user.dm;

import TOPLink.Public.PublicInterface.JDBCLogin;

import com.evneren.eportal.activation.WrappedException;
import com.evneren.eportal.persistence.ITopLinkProject;
import com.evneren.eportal.persistence.PersistenceManager;

public class PersistUserProjectExtended extends PersistUserProject implements ITopLinkProject {
/**
 * Empty hook that runs before caching is set up, so the descriptors reach setCaching just as they
 * were inherited.
 */
protected void amendDescriptors() {
}

public void setLoginParams(String aConnectionString, String driverClassName, String platformClassName, String aUserName, String aPassword) {
	try {
		JDBCLogin login = getLogin();     
		login.setConnectionString(aConnectionString);   
		login.setDriverClassName(driverClassName);
		login.setPlatformClassName(platformClassName);
		// Set the database user name and password.
		login.setUserName(aUserName);
		login.setPassword(aPassword);
		setLoginAndApplySequenceProperties(login);
	} catch (WrappedException e) {
		throw e;
	}
}


public PersistUserProjectExtended() {
	amendDescriptors();
	PersistenceManager.getManager().setCaching(this.getDescriptors());
}		
}
