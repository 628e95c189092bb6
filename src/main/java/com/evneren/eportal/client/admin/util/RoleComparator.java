package com.evneren.eportal.client.admin.util;

import com.evneren.eportal.user.Role;

import java.text.Collator;
import java.util.Comparator;

/**
 * Used to sort user Roles alphabeticaly when displaying them in lists. Set
 * compareFullPath to true, true to do a full path comparison, or false to just
 * compare the Role names.
 */
public class RoleComparator implements Comparator {

  /** Used to compare two strings */
  private static Collator collator = Collator.getInstance();

  /** String used to throw ClassCastExceptions */
  protected final String EXCEPTION_STRING = "Both objects must be of type com.evneren.eportal.user.Role";

  /** Used to dtermine how to compare two arguements */
  protected boolean compareFullPath;

  /**
   * Returns true if the passed in object is a RoleComparator
   * 
   * @param o
   *          Object contains the object to compare
   * @return true if o is a RoleComparator
   */
  public boolean equals(Object o) {
    // Any RoleComparator counts as equal to this one, whatever its compareFullPath setting.
    if (o instanceof RoleComparator)
      return true;

    return false;
  }

  /**
   * Compares two role objects depending how this Object was configured
   * 
   * @param o1
   *          Contains the first object to compare
   * @param o2
   *          Contails the second object to compare
   * @return an < 0 number if o1 is less than 2, 0 if o1 and o2 are equals, or >
   *         0 if o1 is greater to o2
   * @throws ClassCastException
   *           if o1 or o2 is not a type com.evneren.eportal.user.Role
   */
  public int compare(Object o1, Object o2) {
    // A null argument also fails these instanceof checks and ends in the ClassCastException.
    if (o1 instanceof Role && o2 instanceof Role) {
      if (compareFullPath)
        return compareFullPath((Role) o1, (Role) o2);
      else
        return compareRoleNameOnly((Role) o1, (Role) o2);
    }
    throw new ClassCastException(EXCEPTION_STRING);
  }

  /**
   * Private helper method used to compare two strings
   * 
   * @param str1
   *          Contains the first string to compare
   * @param str2
   *          Conatins the second string to compare
   * @return < 0 if str1 < str2, 0 if equals, or > 0 if str1 > str2
   */
  private int compareStrings(String str1, String str2) {
    // The Collator follows the default locale's collation rules, so the order can differ from
    // String.compareTo. One Collator instance is shared by every RoleComparator.
    return collator.compare(str1, str2);
  }

  /**
   * Protected helper method ued to compare Role objects by name
   * 
   * @param o1
   *          Contains the first Role to compare
   * @param o2
   *          Contains the second Role to compare
   * @return < 0 if o1 < o2, 0 if equals, or > 0 if o1 > o2
   */
  protected int compareRoleNameOnly(Role o1, Role o2) {
    String str1 = o1.getName();
    String str2 = o2.getName();
    return compareStrings(str1, str2);
  }

  /**
   * Protected helper method ued to compare Role objects by full path
   * 
   * @param o1
   *          Contains the first Role to compare
   * @param o2
   *          Contains the second Role to compare
   * @return < 0 if o1 < o2, 0 if equals, or > 0 if o1 > o2
   */
  protected int compareFullPath(Role o1, Role o2) {
    // Full path comparison orders by each Role's getStringRef() value rather than by its name.
    String str1 = o1.getStringRef();
    String str2 = o2.getStringRef();
    return compareStrings(str1, str2);
  }

  /**
   * Constructor used to set the compareFullPath variable
   * 
   * @param b
   *          Contains true to do a full path compare, or false to just compare
   *          the Role name
   */
  public RoleComparator(boolean b) {
    compareFullPath = b;
  }

  /**
   * The no-argument form compares Role names only.
   */
  public RoleComparator() {
    compareFullPath = false;
  }

}// end of class
