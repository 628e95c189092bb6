/*
 * Implements the method-less IReflectionInvocation, so it has nothing to override.
 */
package com.evneren.eportal.redirection.scripting;

public class URLEncodeInvocation implements IReflectionInvocation 
{
}
