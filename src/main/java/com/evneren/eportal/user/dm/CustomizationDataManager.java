package com.evneren.eportal.user.dm;

import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.customization.CustomizationKeyFilter;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

import java.util.Map;

/**
 * Reads and writes customization values on six layers: system, domain, role, user, domain-in-role
 * and user-in-role. Single-key getters return null when the layer holds no value. The
 * getAllValuesFor methods return a map from key to value for the keys that match the filter. The
 * user-layer map is documented as falling back to inherited values when the user's own layer has
 * none. Setters write to exactly the layer named.
 */
public interface CustomizationDataManager {
  /*-------------------------------------------------------------------------*/
  /** Returns the inherited value of the specified customization key for the
   * specified user.
   */
  PortalValueHolder getInheritedValue(User user, CustomizationKey key);
  
  /*-------------------------------------------------------------------------*/
  /** Returns the inherited value of the specified customization key for the
   * specified role. If the role is a static role, then this method will return
   * the value of the specified key for this role, or the first role in the
   * hierarchy that contains a value for the specified key.
   */
  PortalValueHolder getInheritedValue(Role role, CustomizationKey key);
  
  /*-------------------------------------------------------------------------*/
  /** Returns the map of key-value pairs established in the domain-in-role
   * layer which matches the specified key filter.
   */
  Map getAllValuesForDomainInRole(Domain domain, Role role, CustomizationKeyFilter key);
  
  /*-------------------------------------------------------------------------*/
  /** Returns the map of key-value pairs established in the user-in-role layer
   * which matches the specified key filter.
   */
  Map getAllValuesForUserInRole(User user, Role role, CustomizationKeyFilter key);

  /*-------------------------------------------------------------------------*/
  /** Returns the map of key-value pairs established in the role layer 
   * which matches the specified key filter.
   */
  Map getAllValuesForRole(Role role, CustomizationKeyFilter key);
  
  /*-------------------------------------------------------------------------*/
  /** Returns the map of key-value pairs established at the user's layer 
   * which matches the specified key filter. Will provide the inherited values
   * if no values available at the users layer.
   */
  Map getAllValuesForUser(User user, CustomizationKeyFilter key);
  
  /*-------------------------------------------------------------------------*/
  /** Returns the map of key-value pairs established at the domain layer 
   * which matches the specified key filter.
   */
  Map getAllValuesForDomain(Domain domain, CustomizationKeyFilter key);
  
  /*-------------------------------------------------------------------------*/
  /** Returns the map of key-value pairs established at the system layer 
   * which matches the specified key filter.
   */
  Map getAllValuesForSystem(CustomizationKeyFilter key);
  
  /*-------------------------------------------------------------------------*/
  /** Returns the value of the specified key in the domain-role layer. This
   * method will return null if no value is found.
   */
  PortalValueHolder getValueForDomainInRole(Domain domain, Role role, CustomizationKey key);

  /*-------------------------------------------------------------------------*/
  /** Returns the value of the specified key in the user-role layer. This
   * method will return null if no value is found.
   */
  PortalValueHolder getValueForUserInRole(User user, Role role, CustomizationKey key);
  
  /*-------------------------------------------------------------------------*/
  /** Returns the value of the specified key in the role layer. This
   * method will return null if no value is found.
   */
  PortalValueHolder getValueForRole(Role role, CustomizationKey key);
  
  /*-------------------------------------------------------------------------*/
  /** Returns the value of the specified key in the user layer. This
   * method will return null if no value is found.
   */
  PortalValueHolder getValueForUser(User user, CustomizationKey key);
  
  /*-------------------------------------------------------------------------*/
  /** Returns the value of the specified key in the domain layer. This
   * method will return null if no value is found.
   */
  PortalValueHolder getValueForDomain(Domain domain, CustomizationKey key);
  
  /*-------------------------------------------------------------------------*/
  /** Returns the value of the specified key in the system layer. This
   * method will return null if no value is found.
   */
  PortalValueHolder getValueForSystem(CustomizationKey key);
  
  /*-------------------------------------------------------------------------*/
  /** Establishes the value of the specified key at the domain-role layer. 
   */
  void setValueForDomainInRole(Domain domain, Role role, CustomizationKey key, PortalValueHolder val);
  
  /*-------------------------------------------------------------------------*/
  /** Establishes the value of the specified key at the user-role layer. 
   */
  void setValueForUserInRole(User user, Role role, CustomizationKey key, PortalValueHolder val);
  
  /*-------------------------------------------------------------------------*/
  /** Establishes the value of the specified key at the role layer. 
   */
  void setValueForRole(Role role, CustomizationKey key, PortalValueHolder val);
  
  /*-------------------------------------------------------------------------*/
  /** Establishes the value of the specified key at the domain layer. 
   */
  void setValueForDomain(Domain domain, CustomizationKey key, PortalValueHolder val);
  
  /*-------------------------------------------------------------------------*/
  /** Establishes the value of the specified key at the system layer. 
   */
  void setValueForSystem(CustomizationKey key, PortalValueHolder val);
  
  /*-------------------------------------------------------------------------*/
  /** Establishes the value of the specified key at the user layer. 
   */
  void setValueForUser(User user, CustomizationKey key, PortalValueHolder val);
  
}
