/*
 * Concrete subclass of the empty AScriptInvocation base, adding no members.
 */
package com.evneren.eportal.redirection.scripting;

public class PythonInvocation extends AScriptInvocation
{
}
