/*
 * Adds nothing to AuthProperty; only gives a public no-argument constructor.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.loginproxy.AuthProperty;

public class AuthData
    extends AuthProperty
{

    public AuthData()
    {}

}
