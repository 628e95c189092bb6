/*
 * Marks a credential exception definition as authentication-specific, adding no state or behavior.
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data;

public class AuthCredentialExceptionDefinition
  extends CredentialExceptionDefinition 
{

}
