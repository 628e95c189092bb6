/*
 * Contract for a source of AuthResolver objects, looked up by name or by an AuthDefinition, with a
 * reset operation.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.loginproxy.AuthDefinition;

public interface AuthResolverFactory {
  public void reset();
  public AuthResolver getResolver(String name);
  public AuthResolver getResolver(AuthDefinition def);
}
