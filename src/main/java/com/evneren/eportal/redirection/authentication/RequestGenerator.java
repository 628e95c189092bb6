/*
 * Declares an interface with no methods, so implementing it adds a type but no obligations.
 */
package com.evneren.eportal.redirection.authentication;

public interface RequestGenerator
{

}
