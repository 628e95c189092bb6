/*
 * Adds to the OCM TopLink project a way to set JDBC connection settings at runtime, and gives its
 * descriptors the persistence manager's caching setup when it is built.
 */
package com.evneren.eportal.component.ocm;

import TOPLink.Public.PublicInterface.JDBCLogin;

import com.evneren.eportal.persistence.ITopLinkProject;
import com.evneren.eportal.persistence.PersistenceManager;

public class PersistOCMProjectExtended extends PersistOCMProject implements ITopLinkProject {

    /**
     * All five settings are written onto the project's current login before it is applied.
     */
    public void setLoginParams(String connectionString, String driverClassName, String platformClassName, String userName, String password) {
        JDBCLogin jDBCLogin = getLogin();
        jDBCLogin.setConnectionString(connectionString);
        jDBCLogin.setDriverClassName(driverClassName);
        jDBCLogin.setPlatformClassName(platformClassName);
        jDBCLogin.setUserName(userName);
        jDBCLogin.setPassword(password);
        // Runs only after every field is set, so the sequence properties are applied to the
        // finished login.
        setLoginAndApplySequenceProperties(jDBCLogin);
    }

    public PersistOCMProjectExtended() {
        // Caching is set up during construction, before any login parameters can be given.
        PersistenceManager.getManager().setCaching(this.getDescriptors());
    }
}
