/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package com.evneren.eportal.redirection.authentication;

public interface AuthStorer
{
}
