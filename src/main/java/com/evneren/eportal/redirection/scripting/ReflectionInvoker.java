/*
 * Holds one private IReflectionInvocation reference, which defaults to null.
 */
package com.evneren.eportal.redirection.scripting;

public class ReflectionInvoker 
{
  private IReflectionInvocation lnkIReflectionInvocation;
}
