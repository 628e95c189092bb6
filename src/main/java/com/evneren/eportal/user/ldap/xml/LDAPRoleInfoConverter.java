/*
 * Converts one LDAPRoleInfo to and from a RoleAdapter XML element. fillNode always writes parent
 * role and base, but writes each other setting only when it differs from a default: subtree scope,
 * nonzero limits, and values other than "cn", "uniquemember", "uid=" and ",". When the element is
 * read back, an omitted attribute leaves the new object's own value in place. So a round trip
 * holds only if LDAPRoleInfo starts with those same values. setAttribute maps each attribute name
 * back onto the matching setter. toObject passes a fresh LDAPRoleInfo to the inherited toObject
 * overload and casts the result.
 */
package com.evneren.eportal.user.ldap.xml;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;
import com.evneren.eportal.user.ldap.LDAPRoleInfo;

import javax.naming.directory.SearchControls;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;

public class LDAPRoleInfoConverter extends XMLConverterNode
{
  private static final String ATT_UID_ATTR_SUFFIX = "uidAttrSuffix";
  private static final String ATT_UID_ATTR_PREFIX = "uidAttrPrefix";
  private static final String ATT_MEMBER_ATTRIBUTE = "memberAttribute";
  private static final String ATT_GROUPID_ATTRIBUTE = "groupIDAttribute";
  private static final String ATT_FILTER = "filter";
  private static final String ATT_OBJECTCLASS = "objectclass";
  private static final String ATT_TIME_LIMIT = "timeLimit";
  private static final String ATT_COUNT_LIMIT = "countLimit";
  private static final String ATT_SEARCH_SCOPE = "searchScope";
  private static final String ATT_BASE = "base";
  private static final String ATT_PARENT_ROLE = "parentRole";

  /**
   * Only this exact value selects SearchControls.SUBTREE_SCOPE when read; any other text, or null,
   * gives ONELEVEL_SCOPE.
   */
  private static final String SUBTREE_SEARCH_SCOPE = "subTree";
  
  private static final String ELEMENT_NAME = "RoleAdapter";
  private static final String TYPE_NAME = "com.evneren.eportal.user.ldap.LDAPRoleInfo";
  
  public Element fillNode(DocumentImpl doc, Element element, Object object)
  {
    Element roleMappingElement = null;
    // Any other object type produces no element, returns null and leaves the parent unchanged.
    if(object instanceof LDAPRoleInfo)
    {
      LDAPRoleInfo ldapRoleInfo = (LDAPRoleInfo)object;
      roleMappingElement = doc.createElement(ELEMENT_NAME);
      roleMappingElement.setAttribute(ATT_PARENT_ROLE, ldapRoleInfo.getRootRole());
      roleMappingElement.setAttribute(ATT_BASE, ldapRoleInfo.getBase());
      // Every scope other than subtree writes no attribute, so OBJECT_SCOPE is not preserved
      // through XML.
      if(ldapRoleInfo.getSearchScope() == SearchControls.SUBTREE_SCOPE)
      {
        roleMappingElement.setAttribute(ATT_SEARCH_SCOPE, SUBTREE_SEARCH_SCOPE);
      }
      // Zero counts as unset and is omitted; a count limit of 50 is written as countLimit="50".
      if(ldapRoleInfo.getCountLimit() != 0)
      {
        roleMappingElement.setAttribute(ATT_COUNT_LIMIT, 
          String.valueOf(ldapRoleInfo.getCountLimit()));
      }
      if(ldapRoleInfo.getTimeLimit() != 0)
      {
        roleMappingElement.setAttribute(ATT_TIME_LIMIT, 
          String.valueOf(ldapRoleInfo.getTimeLimit()));
      }
      // Precondition: getGroupIDAttribute, getMemberAttribute, getUIDAttrPrefix and
      // getUIDAttrSuffix must not return null, since equals is called on their results.
      if(!ldapRoleInfo.getGroupIDAttribute().equals("cn"))
      {
        roleMappingElement.setAttribute(ATT_GROUPID_ATTRIBUTE, 
          ldapRoleInfo.getGroupIDAttribute());
      }
      if(ldapRoleInfo.getObjectClass() != null)
      {
        roleMappingElement.setAttribute(ATT_OBJECTCLASS, 
          ldapRoleInfo.getObjectClass());
      }
      if(ldapRoleInfo.getFilter() != null)
      {
        roleMappingElement.setAttribute(ATT_FILTER, 
          ldapRoleInfo.getFilter());
      }
      if(!ldapRoleInfo.getMemberAttribute().equals("uniquemember"))
      {
        roleMappingElement.setAttribute(ATT_MEMBER_ATTRIBUTE, 
          ldapRoleInfo.getMemberAttribute());
      }
      if(!ldapRoleInfo.getUIDAttrPrefix().equals("uid="))
      {
        roleMappingElement.setAttribute(ATT_UID_ATTR_PREFIX, 
          ldapRoleInfo.getUIDAttrPrefix());
      }
      if(!ldapRoleInfo.getUIDAttrSuffix().equals(","))
      {
        roleMappingElement.setAttribute(ATT_UID_ATTR_SUFFIX, 
          ldapRoleInfo.getUIDAttrSuffix());
      }
      // The element is appended to the given parent as well as returned.
      element.appendChild(roleMappingElement);
    }
    return roleMappingElement;
  }

  public void setAttribute(String name, Object value, LDAPRoleInfo ldapServer)
  {
    // Names match ignoring case, so "PARENTROLE" also sets the root role; an unrecognised name is
    // silently ignored.
    if(name.equalsIgnoreCase(ATT_PARENT_ROLE))
    {
      ldapServer.setRootRole((String) value);
    }
    else
    if(name.equalsIgnoreCase(ATT_BASE))
    {
      ldapServer.setBase((String) value);
    }
    else
    if(name.equalsIgnoreCase(ATT_SEARCH_SCOPE))
    {
      String scopeString = (String)value;
      // The value match is case-sensitive, so "SubTree" gives one-level scope.
      if(scopeString != null && scopeString.equals(SUBTREE_SEARCH_SCOPE))
      {
        ldapServer.setSearchScope(SearchControls.SUBTREE_SCOPE);
      }
      else
      {
        ldapServer.setSearchScope(SearchControls.ONELEVEL_SCOPE);
      }
    }
    else
    if(name.equalsIgnoreCase(ATT_COUNT_LIMIT))
    {
      try
      {
        // A null, non-numeric or non-String value is swallowed and the previous limit stays; "abc"
        // changes nothing.
        ldapServer.setCountLimit(Integer.parseInt((String) value));
      }
      catch(Exception exc)
      {
      }
    }
    else
    if(name.equalsIgnoreCase(ATT_TIME_LIMIT))
    {
      try
      {
        // Same lenient parsing as countLimit.
        ldapServer.setTimeLimit(Integer.parseInt((String) value));
      }
      catch(Exception exc)
      {
      }
    }
    else
    if(name.equalsIgnoreCase(ATT_OBJECTCLASS))
    {
      // Unlike the numeric branches, a non-String value here throws ClassCastException to the
      // caller.
      ldapServer.setObjectClass((String) value);
    }
    else
    if(name.equalsIgnoreCase(ATT_FILTER))
    {
      ldapServer.setFilter((String) value);
    }
    else
    if(name.equalsIgnoreCase(ATT_GROUPID_ATTRIBUTE))
    {
      ldapServer.setGroupIDAttribute((String) value);
    }
    else
    if(name.equalsIgnoreCase(ATT_MEMBER_ATTRIBUTE))
    {
      ldapServer.setMemberAttribute((String) value);
    }
    else
    if(name.equalsIgnoreCase(ATT_UID_ATTR_PREFIX))
    {
      ldapServer.setUIDAttrPrefix((String) value);
    }
    else
    if(name.equalsIgnoreCase(ATT_UID_ATTR_SUFFIX))
    {
      ldapServer.setUIDAttrSuffix((String) value);
    }
  }

  public void setAttribute(String name,Object value,Object target)
  {
    // Generic entry point; a target that is not an LDAPRoleInfo throws ClassCastException.
    setAttribute(name, value, (LDAPRoleInfo)target);
  }
  
  public Object toObject() throws ConversionException
  {
    return (LDAPRoleInfo)toObject(new LDAPRoleInfo());
  }

  /**
   * Returns the name of this converter's type
   */
  public String producesType()
  {
    return TYPE_NAME;
  }
}
