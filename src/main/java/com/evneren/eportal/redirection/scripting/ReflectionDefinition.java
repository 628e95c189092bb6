/*
 * Class with no fields or methods; only the default constructor exists.
 */
package com.evneren.eportal.redirection.scripting;

public class ReflectionDefinition
{
}
