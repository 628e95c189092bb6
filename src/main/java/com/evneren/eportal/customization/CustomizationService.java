package com.evneren.eportal.customization;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;

import java.util.Map;

/**
 * This service provides an interface to the customization data that is stored within the
 * user data. This service provides the tools necessary to associate a value
 * with a key at the system, domain, role, user and role membership levels.
 */
public interface CustomizationService
{
    /**
     * Interface fields are implicitly public, static and final, so this is a compile-time
     * constant. Code compiled against it holds a copy of the value 1 rather than a reference to
     * this field, so changing the value only reaches callers once they are recompiled. The
     * searchMode parameter of the four-argument getInheritedValue takes a plain int, so the
     * compiler does not restrict it to this constant.
     */
    public int ROLE_FIRST_SHALLOW = 1;

    /**
    * Clears every element of customization data for a user in a role from the
    * customization system that matches the filter criterea.
    */

    public void clearAllValuesForUserInRole( User user, Role role, CustomizationKeyFilter filter )
        throws RoleNotFoundException;


    /**
    * Clears every element of customization data for a role from the
    * customization system that matches the filter criterea.
    */
    public void clearAllValuesForRole( Role role, CustomizationKeyFilter filter )
        throws RoleNotFoundException;

    /**
    * Clears every element of customization data for a user, not including role
    * information, from the customization system that matches the filter criterea.
    */
    public void clearAllValuesForUser( User user, CustomizationKeyFilter filter );

    /**
    * Clears every element of customization data for a domain from the
    * customization system that matches the filter criterea.
    */
    public void clearAllValuesForDomain( Domain domain, CustomizationKeyFilter filter );

    /**
    * Clears every element of customization data from the
    * customization system that matches the filter criterea.
    */
    public void clearAllValuesForSystem( CustomizationKeyFilter filter );

    /**
    * Clears a value stored in customization data for a user in a role with
    * the specified key.
    */
    public void clearValueForUserInRole( User user, Role role, CustomizationKey key )
        throws RoleNotFoundException;

    /**
    * Clears a value stored in customization data for a role with the specified key.
    */
    public void clearValueForRole( Role role, CustomizationKey key )
        throws RoleNotFoundException;

    /**
    * Clears a value stored in customization data for a user, not including role
    * information, with the specified key.
    */
    public void clearValueForUser( User user, CustomizationKey key );

    /**
    * Clears a value stored in customization data for a domain with
    * the specified key.
    */
    public void clearValueForDomain( Domain domain, CustomizationKey key );

    /**
    * Clears a value stored in customization data for the system with
    * the specified key.
    */
    public void clearValueForSystem( CustomizationKey key );


    /**
    * Gets the customization value for a given actor with a particular key.
    * This value could be the value inherited from an higher order object.
    * @param user User to get value for - may be null
    * @param role Role to get value for - may be null
    * @param key The key to find the value associated with
    * @param searchMode The search mode to use when looking up the value.
    */
    public PortalValueHolder getInheritedValue( User user, Role role, CustomizationKey key, int searchMode )
        throws RoleNotFoundException;

    /**
    * Gets the customization value for a given actor with a particular key.
    * This value could be the value inherited from an higher order object.
    * @param user User to get value for - may be null
    * @param role Role to get value for - may be null
    * @param key The key to find the value associated with
    */
    public PortalValueHolder getInheritedValue( User user, Role role, CustomizationKey key )
        throws RoleNotFoundException;

    /**
    * Gets the customization value for a given actor with a particular key.
    * This value could be the value inherited from an higher order object.
    * @param user User to get value for - may be null
    * @param key The key to find the value associated with
    */
    public PortalValueHolder getInheritedValue( User user, CustomizationKey key );

    /**
    * Gets the customization value for a given actor with a particular key.
    * This value could be the value inherited from an higher order object.
    * @param role Role to get value for - may be null
    * @param key The key to find the value associated with
    */
    public PortalValueHolder getInheritedValue( Role role, CustomizationKey key )
        throws RoleNotFoundException;

    /**
    * Gets a map of key value mapping that apply to a particular domain in a particular
    * role which match the key filter.
    */
    public Map getAllValuesForDomainInRole( Domain domain, Role role, CustomizationKeyFilter filter )
        throws RoleNotFoundException;

    /**
    * Gets a map of key value mapping that apply to a particular user in a
    * particular role which match the key filter.
    */
    public Map getAllValuesForUserInRole( User user, Role role, CustomizationKeyFilter filter )
        throws RoleNotFoundException;

    /**
    * Gets a map of key value mapping that apply to a particular role which
    * match the key filter.
    */
    public Map getAllValuesForRole( Role role, CustomizationKeyFilter filter )
        throws RoleNotFoundException;

    /**
    * Gets a map of key value mapping that apply to a user, not including role,
    * which match the key filter.
    */
    public Map getAllValuesForUser( User user, CustomizationKeyFilter filter );


    /**
    * Gets a map of key value mapping that apply to a domain which
    * match the key filter.
    */
    public Map getAllValuesForDomain( Domain domain, CustomizationKeyFilter filter );

    /**
    * Gets a map of key value mapping that apply to the system which match
    * the key filter.
    */
    public Map getAllValuesForSystem( CustomizationKeyFilter filter );

    /**
    * Gets a value for the specific domain with the given key if it exists in the
    * specified role.
    */
    public PortalValueHolder getValueForDomainInRole( Domain domain, Role role, CustomizationKey key )
        throws RoleNotFoundException;

    /**
    * Gets a value for the specific user with the given key if it exists in the
    * specified role.
    */
    public PortalValueHolder getValueForUserInRole( User user, Role role, CustomizationKey key )
        throws RoleNotFoundException;

    /**
    * Gets a value for the specific role with the given key if it exists.
    */
    public PortalValueHolder getValueForRole( Role role, CustomizationKey key )
        throws RoleNotFoundException;

    /**
    * Gets a value for the specific user with the given key if it exists.
    */
    public PortalValueHolder getValueForUser( User user, CustomizationKey key );

    /**
    * Gets a value for the specific domain with the given key if it exists.
    */
    public PortalValueHolder getValueForDomain( Domain domain, CustomizationKey key );

    /**
    * Gets a value for the system with the given key if it exists.
    */
    public PortalValueHolder getValueForSystem( CustomizationKey key );

    /**
    * Sets the value associated with the specified key in the specified domain
    * and role.
    */
    public void setValueForDomainInRole( Domain domain, Role role, CustomizationKey key, PortalValueHolder vh )
        throws RoleNotFoundException;

    /**
    * Sets the value associated with the specified key in the specified user's
    * role.
    */
    public void setValueForUserInRole(User user, Role role, CustomizationKey key, PortalValueHolder vh )
        throws RoleNotFoundException;

    /**
    * sets the value associated with the specified key in the specified role.
    */
    public void setValueForRole( Role role, CustomizationKey key, PortalValueHolder vh )
        throws RoleNotFoundException;

    /**
    * Sets the value associated with the specified key for the specified user.
    */
    public void setValueForUser( User user, CustomizationKey key, PortalValueHolder vh );

    /**
    * Sets the value associated with a key within the customization data
    * for a particular domain.
    */
    public void setValueForDomain( Domain domain, CustomizationKey key, PortalValueHolder vh );

    /**
    * Sets the value associated with a key within the customization data for the
    * system.
    */
    public void setValueForSystem( CustomizationKey key, PortalValueHolder vh );
}
