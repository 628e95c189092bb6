/*
 * Declares an AuthException subtype with no members of its own, so its cases differ from
 * AuthException only by type.
 */
package com.evneren.eportal.redirection.authentication;

public class FormAuthException extends AuthException
{
}
