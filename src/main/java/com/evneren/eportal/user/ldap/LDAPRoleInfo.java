package com.evneren.eportal.user.ldap;

import java.io.Serializable;

import javax.naming.directory.SearchControls;

/**
 * An instance of this class is necesary for all LDAPRole elements
 * that represent groups in the LDAP directory structure. This class implements
 * the <code>Serializable</code> interface which signifies that instances of this
 * class may be transferred across the network.
 *
 */

public class LDAPRoleInfo
implements Serializable, LDAPAdapter {
  //	====================================================================================
  //	=====  PUBLIC STATIC FINAL DATA  ===================================================
  //	====================================================================================

  static String UID_ATTR_SUFFIX = ",";
  /**
   * These non-final defaults are read only by the constructor, so changing them affects instances
   * created afterwards, not existing ones.
   */
  static String UID_ATTR_PREFIX = "uid=";
  static String MEMBER_ATTR = "uniquemember";
  static String DEFAULT_GROUP_ID_ATTR = "cn";
  static String DEFAULT_OBJECT_CLASS = "groupOfUniqueNames";

  //	====================================================================================
  //	=====  PRIVATE DATA  ===============================================================
  //	====================================================================================
  private String m_repositoryName = null;

  /**
   * Every setter stores its value as given, with no checks. Only setRootRole normalises its input.
   */
  private String m_uidAttrSuffix;
  private String m_uidAttrPrefix;
  private String m_memberAttribute;
  private String m_groupIDAttribute;
  private String m_filter;
  private String m_objectclass;
  private int m_timeLimit;
  private int m_countLimit;
  private int m_searchScope;
  private String m_base;
  private String m_rootRole;

  /**
   * Sets the objectclass of the group object class in LDAP.
   * @param objectClass The object class of the group.
   */
  public void setObjectClass(String objectClass) {
    this.m_objectclass = objectClass;
  }

  /**
   * Gets the objectclass of the group object class in LDAP.
   * @return The object class of the group.
   */
  public String getObjectClass() {
    return m_objectclass;
  }

  /**
   * Sets the LDAP search filter of the group objects.
   * @param filter The LDAP search filter of the group objects.
   */
  public void setFilter(String filter) {
    this.m_filter = filter;
  }

  /**
   * Gets the LDAP search filter of the group objects.
   * @return The LDAP search filter of the group objects.
   */
  public String getFilter() {
    return m_filter;
  }

    /**
 * Sets the suffix of the UID attribute in LDAP.
 * @param suffix The suffix of a uid attribute.
 */
    public void setUIDAttrSuffix(String suffix)
    {
        this.m_uidAttrSuffix = suffix;
    }

    /**
 * Gets the suffix of the UID attribute in LDAP.
 * @return The suffix of the uid attribute.
 */
    public String getUIDAttrSuffix()
    {
        return m_uidAttrSuffix;
    }

    /**
 * Sets the prefix of the UID attribute in LDAP.
 * @param prefix The prefix of a uid attribute.
 */
    public void setUIDAttrPrefix(String prefix)
    {
        this.m_uidAttrPrefix = prefix;
    }

    /**
 * Gets the prefix of the UID attribute in LDAP.
 * @return The prefix of a uid attribute.
 */
    public String getUIDAttrPrefix()
    {
        return m_uidAttrPrefix;
    }


  /**
   * Sets The name of the membership attribute of a group in LDAP.
   * @param memberAttribute The name of the membership attribute
   * of a group in LDAP.
   */
  public void setMemberAttribute(String memberAttribute) {
    this.m_memberAttribute = memberAttribute;
  }

  /**
   * Gets The name of the membership attribute of a group in LDAP.
   * @return The name of the membership attribute
   * of a group in LDAP.
   */
  public String getMemberAttribute() {
    return m_memberAttribute;
  }

  /**
     * Set the default group id attribute.
   * @param attribute The name of the attribute that points
   * to the name of a group in LDAP.
   */
  public void setGroupIDAttribute(String attribute) {
    this.m_groupIDAttribute = attribute;
  }

  /**
   * Gets the group id attribute.
   * @return The name of the attribute that points
   * to the name of a group in LDAP.
   */
  public String getGroupIDAttribute() {
    return m_groupIDAttribute;
  }


  /**
   * Sets the LDAP search time limit of objects.
   * @param timeLimit The LDAP search time in milliseconds before
   * aborting the search operation.
   */
  public void setTimeLimit(int timeLimit) {
    this.m_timeLimit = timeLimit;
  }

  /**
   * Gets the LDAP search time limit of objects.
   * @return The LDAP search time limit of objects.  See LDAP spec for target search semantics.
   */
  public int getTimeLimit() {
    return m_timeLimit;
  }


  /**
   * Sets the LDAP search count limit from within the context of this instance.
   * @param countLimit The count limit on search operations from within this context.
   */
  public void setCountLimit(int countLimit) {
    this.m_countLimit = countLimit;
  }

  /**
   * Gets the LDAP search count limit from within the context of this instance.
   * @return The count limit on search operations from within this context.
   */
  public int getCountLimit() {
    return m_countLimit;
  }


  /**
   * Sets the LDAP search scope to use when finding groups relative to
   * a specified context.
   * @param searchScope The search scope to use when searching from a group
   * object.
   */
  public void setSearchScope(int searchScope) {
    this.m_searchScope = searchScope;
  }

  /**
   * Gets the LDAP search scope to use when finding groups relative to
   * a specified context.
   * @return The search scope to use when searching from a group
   * object.
   */
  public int getSearchScope() {
    return m_searchScope;
  }


  /**
   * Sets the base of the LDAPGroupObject relative to it's parent context.</p>
   * @param base The base of the LDAPGroupObject relative to it's parent context.
   */
  public void setBase(String base) {
    this.m_base = base;
  }

  /**
   * Gets the base of the LDAPGroupObject relative to it's parent context.</p>
   * @return The base of the LDAPGroupObject relative to it's parent context.
   */
  public String getBase() {
    return m_base;
  }

  /**
   * Configures the root role name specified.</p>
   * If the root role name is not absolute then it will be made absolute by prepending
   * the path separator.
   * @param path The root role path.
   */
  public void setRootRole(String path) {
    // A relative path gains a leading '/': "admin" becomes "/admin", while "/admin" is kept as is.
    // A null path throws NullPointerException.
    String separator = String.valueOf('/');
      if (path.startsWith(separator))
      this.m_rootRole = path;
    else
      this.m_rootRole = separator + path;
  }

  /**
   * Returns the absolute root role path.</p>
   * @return The absolute root role path.
   */
  public String getRootRole() {
    return m_rootRole;
  }

  /**
   * Sets the ldap repository name.
   */
  public void setRepositoryName(String name)
  {
    this.m_repositoryName = name;
  }

  /**
   * Returns the ldap repository name.
   */
  public String getRepositoryName()
  {
    return m_repositoryName;
  }

  //	====================================================================================
  //	=====  PUBLIC  =====================================================================
  //	====================================================================================

  public LDAPRoleInfo() {
    // Root role, base and filter stay null until they are set. The scope and the two zero limits
    // follow SearchControls semantics.
    m_rootRole = null; // Root of the structure spanned by roles
    m_base = null; // Delimits the root of the LDAP group object
    // Searches only the entries directly below the base, not the base entry itself or any deeper
    // level.
    m_searchScope = SearchControls.ONELEVEL_SCOPE;
    m_countLimit = 0; // 0 or less is unlimited
    m_timeLimit = 0; // 0 or less is unlimited
    // groupOfUniqueNames entries list their members in uniquemember, so changing one of these
    // defaults usually means changing the other.
    m_objectclass = DEFAULT_OBJECT_CLASS;
    m_filter = null;
    m_groupIDAttribute = DEFAULT_GROUP_ID_ATTR; // CN is most likely attr compatible with the above
    m_memberAttribute = MEMBER_ATTR; // Uniquekeyword for a person in group
    m_uidAttrPrefix = UID_ATTR_PREFIX;
    m_uidAttrSuffix = UID_ATTR_SUFFIX;
  }

  /**
   * Builds a new one-element array on each call, so callers may modify it. If the group id
   * attribute was set to null, the element is null.
   */
  public String[] getSearchAttributes() {
    /*
     * UID is primary order attribute but useless in role scope so we don't return
     * the uidAttr.
     */
    return new String[] {
        getGroupIDAttribute(), };
  }


}
