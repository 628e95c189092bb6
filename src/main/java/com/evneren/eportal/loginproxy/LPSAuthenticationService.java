package com.evneren.eportal.loginproxy;

import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Looked up in the service registry under SERVICE_REGISTRY_KEY. newAuthentication only builds the
 * object in memory, so setAuthentication must be called to persist it. Get and remove are offered
 * per user, domain, role or actor. The role and actor forms may throw RoleNotFoundException.
 * Authentication definitions are found by name, and the auth type parameter passed to the other
 * methods selects one of them.
 */
public interface LPSAuthenticationService
{
  /** Service registry key to access LPSAuthenticationService from service registry */
  public static final String SERVICE_REGISTRY_KEY = "eportal.lpsserver";

  /**
   * Gets the map of Resource -> LPSAuthenticators.
   *
   * @return the lookup table.
   */
  public Map getAuthenticatorsByResource();

  /**
   * Creates a new LPS Authentication in memory and does not persist it.
   *
   * @param resourceName the Resource that is associated with this authentication.
   * @param authType     type of the authentication.
   * @return the LPSAuthentication that was created.
   */
  public LPSAuthentication newAuthentication(String resourceName, String authType);

  /**
   * Removes an authentication from persistence.
   *
   * @param user         user associated with this authentication.
   * @param authType     type of the authentication.
   * @param resource     resource associated with this authentication.
   */
  public void removeAuthentication(User user, String authType, Resource resource);

  /**
   * Removes an authentication from persistence.
   *
   * @param domain       domain associated with this authentication.
   * @param authType     type of the authentication.
   * @param resource     resource associated with this authentication.
   */
  public void removeAuthentication(Domain domain, String authType, Resource resource);

  /**
   * Removes an authentication from persistence.
   *
   * @param role         role associated with this authentication.
   * @param authType     type of the authentication.
   * @param resource     resource associated with this authentication.
   */
  public void removeAuthentication(Role role, String authType, Resource resource)
    throws RoleNotFoundException;

  /**
   * Removes an authentication from persistence.
   *
   * @param actor        actor associated with this authentication.
   * @param authType     type of the authentication.
   * @param resource     resource associated with this authentication.
   */
  public void removeAuthentication(Actor actor, String authType, Resource resource)
    throws RoleNotFoundException;

  /**
   * Gets an authentication from persistence.
   *
   * @param user         user associated with this authentication.
   * @param authType     type of the authentication.
   * @param resource     resource associated with this authentication.
   * @return an authentication from persistence.
   */
  public LPSAuthentication getAuthentication(User user, String authType, Resource resource);

  /**
   * Gets an authentication from persistence.
   *
   * @param domain       domain associated with this authentication.
   * @param authType     type of the authentication.
   * @param resource     resource associated with this authentication.
   * @return an authentication from persistence.
   */
  public LPSAuthentication getAuthentication(Domain domain, String authType, Resource resource);

  /**
   * Gets an authentication from persistence.
   *
   * @param role         role associated with this authentication.
   * @param authType     type of the authentication.
   * @param resource     resource associated with this authentication.
   * @return an authentication from persistence.
   */
  public LPSAuthentication getAuthentication(Role role, String authType, Resource resource)
    throws RoleNotFoundException;

  /**
   * Gets an authentication from persistence.
   *
   * @param actor        actor associated with this authentication.
   * @param authType     type of the authentication.
   * @param resource     resource associated with this authentication.
   * @return an authentication from persistence.
   */
  public LPSAuthentication getAuthentication(Actor actor, String authType,
    Resource resource) throws RoleNotFoundException;

  /**
   * Gets an authentication from persistence.
   *
   * @param actor
   * @param authType
   * @param resource
   * @param fMakeNew
   * @return LPSAuthentication
   * @throws RoleNotFoundException
   */
  public LPSAuthentication getAuthentication(Actor actor, String authType,
    Resource resource, Boolean fMakeNew) throws RoleNotFoundException;

  /**
   * Removes an authentication from persistence.
   *
   * @param auth the authentication to remove.
   * @throws com.evneren.eportal.loginproxy.LPSException
   * @throws RoleNotFoundException
   */
  public void removeAuthentication(LPSAuthentication auth) throws LPSException,
    RoleNotFoundException;

  /**
   * Sets an authentication to persistence.
   *
   * @param auth the authentication to set.
   */
  public void setAuthentication(LPSAuthentication auth) throws RoleNotFoundException;

  /**
   * Gets the authentications associated with this user.
   *
   * @param user the user.
   * @return Set
   */
  public Set getAuthentications(User user);

  /**
   * Gets the authentications associated with this domain.
   *
   * @param domain the domain.
   * @return Set
   */
  public Set getAuthentications(Domain domain);

  /**
   * Gets the authentications associated with this role.
   *
   * @param role the role.
   * @return Set
   */
  public Set getAuthentications(Role role) throws RoleNotFoundException;

  /**
   * Gets the authentications associated with this actor.
   *
   * @param actor the actor.
   * @return the set of Authentications.
   */
  public Set getAuthentications(Actor actor) throws RoleNotFoundException;

  /**
   * Gets a list of all currently registered Authentication Definitions.
   *
   * @return the list of Authentication Definitions
   */
  public List getAuthenticationDefinitions();

  /**
   * Finds an authentication definition by name.
   *
   * @param authType
   * @return the authentication definition.
   */
  public AuthDefinition getAuthenticationDefinition(String authType);

  /**
   * Removes the authentication definition.
   *
   * @param definitionName the name of the authentication definition.
   * @return true if the authentication definition was removed.
   */
  public Boolean removeAuthenticationDefinition(String definitionName);

  /**
   * Registers the authentication definition.
   *
   * @param auth the authentication definition.
   * @throws LPSInvalidAuthenticatorException
   */
  public void registerAuthenticationDefinition(AuthDefinition auth)
    throws LPSInvalidAuthenticatorException;

}
