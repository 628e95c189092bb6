/*
 * Method-less marker interface implemented by URLEncodeInvocation and referenced by
 * ReflectionInvoker.
 */
package com.evneren.eportal.redirection.scripting;

public interface IReflectionInvocation
{
}
