package com.evneren.eportal.user;

import java.io.Serializable;

/**
 * Represents a User who can be granted access to EdgePortal.
 *
 * <p> Users contain application-specific information and a reference to
 * some authorization scheme to verify the identity of individual users accessing
 * EdgePortal.  By default, EdgePortal/User persistance handles authorization by
 * organizing users into domains and usernames into "roles" which are then 
 * capable of being authenticated on external repositories such as LDAP directories.
 */
public interface User extends Serializable {

  /**
   * Returns a reference to this user within the context of the user domain
   * at runtime, this should not be stored as it may not be preserved between
   * runs.
   */
  public String getSystemUniqueRef();

  /**
   * Returns a reference to this user within the context of a user domain and
   * is consistant between runs.
   */
  public String getID();

  /**
   * Returns the absolute domain that the user exists in.
   */
  public Domain getDomain();
  
}
