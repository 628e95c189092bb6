/*
 * Declares the contract for reading, writing and clearing customization values addressed by a
 * PublicKey at five scopes: system, domain, user, role, and a user within a role. Each scope has a
 * single-key get, set and clear method, plus bulk get and clear methods that take a
 * PublicKeyFilter instead of one key. Values travel as PortalValueHolder objects, and bulk reads
 * return a raw Map. Every method that takes a Role declares RoleNotFoundException, while the user,
 * domain and system variants declare no checked exception.
 */
package com.evneren.eportal.user.customization;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;

import java.util.Map;

/**
 * <code>PublicCustomizationService</code> reads, writes and clears customization
 * values stored under a <code>PublicKey</code> for the system, a domain, a user,
 * a role or a user in a role.
 *
 */
public interface PublicCustomizationService
{
  /**
   * Bulk clears take a PublicKeyFilter rather than a key, so one call can remove the values of
   * many keys at the chosen scope.
   */
  public abstract void clearAllValuesForUserInRole(User user, Role role,
                                                   PublicKeyFilter filter) throws RoleNotFoundException;
  public abstract void clearAllValuesForRole(Role role, PublicKeyFilter filter)
      throws RoleNotFoundException;
  public abstract void clearAllValuesForUser(User user, PublicKeyFilter filter);
  public abstract void clearAllValuesForDomain(Domain domain,
                                               PublicKeyFilter filter);
  public abstract void clearAllValuesForSystem(PublicKeyFilter filter);

  /**
   * Single-key clears remove only the value stored under the exact PublicKey given, at the named
   * scope.
   */
  public abstract void clearValueForUserInRole(User user, Role role,
                                               PublicKey key) throws
      RoleNotFoundException;
  public abstract void clearValueForRole(Role role, PublicKey key) throws
      RoleNotFoundException;
  public abstract void clearValueForUser(User user, PublicKey key);
  public abstract void clearValueForDomain(Domain domain, PublicKey key);
  public abstract void clearValueForSystem(PublicKey key);

  /**
   * There are three overloads, for a user in a role, a user alone, or a role alone; unlike the
   * getValueFor methods, no domain or system overload exists. The contract does not say which
   * scopes are consulted.
   */
  public abstract PortalValueHolder getInheritedValue(User user, Role role,
      PublicKey key) throws RoleNotFoundException;
  public abstract PortalValueHolder getInheritedValue(User user,
      PublicKey key);
  public abstract PortalValueHolder getInheritedValue(Role role,
      PublicKey key) throws RoleNotFoundException;

  /**
   * The returned raw Map carries no declared key or value types, so callers must cast its entries.
   */
  public abstract Map getAllValuesForUserInRole(User user, Role role,
                                                         PublicKeyFilter
                                                         filter) throws
      RoleNotFoundException;
  public abstract Map getAllValuesForRole(Role role, PublicKeyFilter filter)
      throws RoleNotFoundException;
  public abstract Map getAllValuesForUser(User user, PublicKeyFilter filter);
  public abstract Map getAllValuesForDomain(Domain domain,
                                                     PublicKeyFilter filter);
  public abstract Map getAllValuesForSystem(PublicKeyFilter filter);

  /**
   * Single-key reads return the PortalValueHolder stored at exactly the named scope.
   */
  public abstract PortalValueHolder getValueForUserInRole(User user, Role role,
      PublicKey key) throws RoleNotFoundException;
  public abstract PortalValueHolder getValueForRole(Role role, PublicKey key)
      throws RoleNotFoundException;
  public abstract PortalValueHolder getValueForUser(User user, PublicKey key);
  public abstract PortalValueHolder getValueForDomain(Domain domain, PublicKey key);
  public abstract PortalValueHolder getValueForSystem(PublicKey key);

  /**
   * Setters take a PortalValueHolder and return nothing.
   */
  public abstract void setValueForUserInRole(User user,
                                             Role role,
                                             PublicKey key,
                                             PortalValueHolder value) throws RoleNotFoundException;
  public abstract void setValueForRole(Role role,
                                       PublicKey key,
                                       PortalValueHolder value) throws RoleNotFoundException;
  public abstract void setValueForUser(User user,
                                       PublicKey key,
                                       PortalValueHolder value);
  public abstract void setValueForDomain(Domain domain,
                                         PublicKey key,
                                         PortalValueHolder value);
  public abstract void setValueForSystem(PublicKey key, PortalValueHolder value);
}
