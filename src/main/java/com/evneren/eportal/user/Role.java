package com.evneren.eportal.user;

import java.io.Serializable;

/**
 * User and User Domain Roles.
 *
 * <p> Roles are hierachical, named containers naming roles which Users can
 * be associated with.  Users can also be associated with "domains" of users:
 * other Roles and Users which are found in a particular location within 
 * another Role.  A Domain can have a "managed" or "unmanaged" style: if 
 * "unmanaged", all UserFactory.getAllUsers() which are candidates for that 
 * domain are found (Users applicable to that domain: those found in that 
 * location in the Role hierachy).  If "managed" the set of users for that 
 * Domain is logically equivalent to the set of Users found in 
 * UserFactory.getAllUsers() with those found in UserFactory.getAllUsers() 
 * which were explicitly excluded from membership in the "managed" Domain.
 * 
 * <p>Roles should be treated as immutable values, created through the 
 * UserService, and used to name and locate collections of other Roles
 * and Users.
 */
public interface Role extends Serializable {

  /** The name of All Roles. */
  static final String ALLROLESTRINGREF = "All My Roles";      
  /** The id associated with All Roles. */
  static final Long ALLROLESID = new Long(-999);
  /** The delimiter between elements in an absolute reference to a Role. */
  public final static char DELIMITER = '/';

  /**
   * Returns the Role's String reference for display.
   */
  public String getStringRef();
  
  /**
   * Returns whether the Domain is managed, ie whether it is NOT based on
   * the set of roles/users in Role, rather the set of users in UserFactory.getAllUsers()
   * less those excluded from this domain.
   */
  public boolean isManaged();

  /**
   * Returns whether the provided role r is a descendant of this role in the
   * Role hierachy.  
   * 
   * @return boolean true if override is a descendant of this role or is equal
   * to this role, false otherwise.
   */
  public boolean isDescendant(Role override);
  
  /**
   * Returns the ID of this Role, not for external use.
   */
  public Long getID();

  /**
   * Returns the parent of this Role.
   */
  public Role getParent();

  /**
   * Returns the name of this Role.
   */
  public String getName();
}
