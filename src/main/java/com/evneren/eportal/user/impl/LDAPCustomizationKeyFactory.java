/*
 * Builds customization keys and key filters for LDAP settings. Each key starts with the segment
 * "LDAP" and a two-letter type code, followed by a repository name and then a role or domain name
 * where the method takes them. Keys are made with the inherited makeCustomizationKey, and filters
 * are DefaultCustomizationKeyFilter objects. Each filter has the same segment layout as its
 * matching key, but the fixed string "*!*ANY*!*" takes the place of the final name segment.
 */
package com.evneren.eportal.user.impl;

import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.customization.CustomizationKeyFactory;
import com.evneren.eportal.customization.CustomizationKeyFilter;
import com.evneren.eportal.customization.DefaultCustomizationKeyFilter;
import com.evneren.eportal.user.ldap.LDAPRepository;

public class LDAPCustomizationKeyFactory extends CustomizationKeyFactory
{ 

  private static CustomizationKey c_authenticatorKey;

  // Special strings representing values in LDAP repository customization keys
  private static final String LDAP_ROLE_INFO_KEY = "RI";
  private static final String LDAP_DOMAIN_INFO_KEY = "DI";
  private static final String LDAP_REPOSITORY_ROLE_ADAPTER_KEY = "RA";
  private static final String LDAP_REPOSITORY_DOMAIN_ADAPTER_KEY = "DA";

  private static final String LDAP_REPOSITORY_KEY = "LR";
  private static final String LDAP_KEY = "LDAP";
  
 
  // Key for LDAP role information.
  public static CustomizationKey makeLDAPRoleInfoKey() 
  { return makeCustomizationKey(LDAP_KEY, 
                                LDAP_ROLE_INFO_KEY);
  }
  
  // Key for LDAP domain information.
  public static CustomizationKey makeLDAPDomainInfoKey() 
  { return makeCustomizationKey(LDAP_KEY, 
                                LDAP_DOMAIN_INFO_KEY);
  }

  
  /**
   * Has the same three-segment layout as makeLDAPRepositoryKey, with the fixed string in the
   * repository-name position.
   */
  public static CustomizationKeyFilter makeLDAPRepositoryKeyFilter() 
  { return new DefaultCustomizationKeyFilter(LDAP_KEY, 
                                             LDAP_REPOSITORY_KEY, 
                                             "*!*ANY*!*");
  }

  
  /**
   * Pairs with makeLDAPRepositoryRoleAdapterKey. The repository name stays fixed, and the
   * role-name position holds the fixed string.
   */
  public static CustomizationKeyFilter makeLDAPRepositoryRoleAdapterFilter (String repositoryName) 
  { return new DefaultCustomizationKeyFilter(LDAP_KEY, 
                                             LDAP_REPOSITORY_ROLE_ADAPTER_KEY, 
                                             repositoryName, 
                                             "*!*ANY*!*");
  }
  /**
   * The domain counterpart of the role adapter filter: the repository name is kept, and the
   * domain-name position holds the fixed string.
   */
  public static CustomizationKeyFilter makeLDAPRepositoryDomainAdapterFilter (String repositoryName) 
  { return new DefaultCustomizationKeyFilter(LDAP_KEY, 
                                             LDAP_REPOSITORY_DOMAIN_ADAPTER_KEY, 
                                             repositoryName, 
                                             "*!*ANY*!*");
  }
  
  /**
   * For repository "corp" and role "admin", the segments are "LDAP", "RA", "corp", "admin".
   */
  public static CustomizationKey makeLDAPRepositoryRoleAdapterKey (String repositoryName, String roleName)
  { return makeCustomizationKey(LDAP_KEY,
                                LDAP_REPOSITORY_ROLE_ADAPTER_KEY,
                                repositoryName,
                                roleName);
  }

  public static CustomizationKey makeLDAPRepositoryDomainAdapterKey (String repositoryName, String domainName)
  { return makeCustomizationKey(LDAP_KEY,
                                LDAP_REPOSITORY_DOMAIN_ADAPTER_KEY, 
                                repositoryName, 
                                domainName);
  }

  /**
   * Delegates to the name-based overload, so the key depends only on the repository's name; a null
   * repository throws a NullPointerException.
   */
  public static CustomizationKey makeLDAPRepositoryKey(LDAPRepository repository)      
  { return makeLDAPRepositoryKey(repository.getName()); }

  public static CustomizationKey makeLDAPRepositoryKey(String repositoryName)
  { return makeCustomizationKey(LDAP_KEY, LDAP_REPOSITORY_KEY, repositoryName);
  }


}
