/*
 * Adds nothing to AuthDefinition; only gives a public no-argument constructor.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.loginproxy.AuthDefinition;

public class Auth
    extends AuthDefinition
{

    public Auth()
    {}

}
