/*
 * Models a single role that stands for all roles a user may activate. It has the fixed id
 * Role.ALLROLESID, the name "All My Roles" and no parent. Its flattened list is the user's
 * activatable roles sorted by name, set either by the collection constructor or later by flatten.
 * After the no-argument constructor alone, getFlattened returns null and isFlattened is false
 * until flatten runs.
 */
package com.evneren.eportal.user.impl;

import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final public class AllRolesRoleImpl extends RoleImpl {
  
  public boolean equalsStringRef(String stringRef)
  {
    return "All My Roles".equals(stringRef);
  }

  public boolean equalsID(Long id)
  {
    return Role.ALLROLESID.equals(id);
  }

  public String getStringRef () {
    return getName();
  }
  
  /**
   * Always false, even for this role itself, unlike RoleImpl, which returns true for an equal
   * role.
   */
  public boolean isDescendant (Role role) {
    return false;
  }
  
  /**
   * Only the fixed id is accepted; any other value, including null, throws, so the id can never
   * change.
   */
  public void setID (Long id) {
    if (Role.ALLROLESID.equals(id))
      return;
    throw new IllegalArgumentException
      ("All Roles id cannot be set to " + id);
  }

  private static final Comparator c_roleNameComparator = new RoleNameComparator();
  /**
   * Compares by getName using String.compareTo, so a role with a null name throws a
   * NullPointerException during sorting.
   */
  private static class RoleNameComparator implements Comparator
  {
    public int compare(Object o1, Object o2)
    {
      String name1 = ((Role)o1).getName();
      String name2 = ((Role)o2).getName();
      return name1.compareTo(name2);
    }
  }
  
  /**
   * The input is copied into a new ArrayList before sorting, so the caller's collection is not
   * reordered.
   */
  private List sortRoles(Collection roles)
  {
    List sortedList = new ArrayList(roles);
    Collections.sort(sortedList, c_roleNameComparator);
    return sortedList;
  }
  
  public List getFlattened ()
  {
    return m_flattenedRoles;
  }
  
  public void flatten (UserService userService,
                       User        user)
  {
    // The sorted list is built completely before it is assigned, so the field switches directly
    // from the old list to the new one.
    List newFlattenedRoles = sortRoles(userService.getRolesUserMayActivate(user));
    m_flattenedRoles = newFlattenedRoles;
  }

  public boolean isFlattened ()
  {
    return (m_flattenedRoles != null);
  }

  public AllRolesRoleImpl (Collection roles)
  {
    this();
    m_flattenedRoles = sortRoles(roles);
  }
  
  public AllRolesRoleImpl()
  {
    super(null, Role.ALLROLESID, "All My Roles");
  }
}
