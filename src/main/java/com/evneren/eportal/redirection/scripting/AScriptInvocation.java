/*
 * Empty abstract base class; PythonInvocation is its only shown subclass.
 */
package com.evneren.eportal.redirection.scripting;

public abstract class AScriptInvocation
{
}
