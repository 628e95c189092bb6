/*
 * Declares a memberless subtype; every field and method comes from ReplacementObjectDefinition
 * unchanged.
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data.xmlconverters;

import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;

public class FormExceptionDefinitionConverter extends ReplacementObjectDefinition {
}
