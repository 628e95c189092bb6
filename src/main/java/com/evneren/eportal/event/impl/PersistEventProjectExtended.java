package com.evneren.eportal.event.impl;

import TOPLink.Public.PublicInterface.JDBCLogin;

import com.evneren.eportal.persistence.ITopLinkProject;
import com.evneren.eportal.persistence.PersistenceManager;

/**
 * An extension of the PersistEventProject class that supplies login parameters
 * via a setter.
 * <p>
 */
public class PersistEventProjectExtended extends PersistEventProject implements
    ITopLinkProject {

  public PersistEventProjectExtended() {
    super();
    // Runs before caching is set, so changes a subclass makes to descriptors are included.
    amendDescriptors();
    PersistenceManager.getManager().setCaching(this.getDescriptors());
  }

  /**
   * Do nothing here
   *
   */
    protected void amendDescriptors() {

    }

  /**
   * Supply the JDBC login details using this method
   * <p>
   * @param databaseURL
   * @param driverClassName
   * @param platformClassName
   * @param username
   * @param password
   */
  public void setLoginParams(String databaseURL, String driverClassName,
                             String platformClassName, String username,
                             String password) {
    // Modifies the project's existing login object in place.
    JDBCLogin loginDetails = getLogin();
    loginDetails.setConnectionString(databaseURL);
    loginDetails.setDriverClassName(driverClassName);
    loginDetails.setPlatformClassName(platformClassName);
    loginDetails.setUserName(username);
    loginDetails.setPassword(password);
   // Called after every field is set so the complete login is applied with the sequence
   // properties.
   setLoginAndApplySequenceProperties(loginDetails);
  }


}
