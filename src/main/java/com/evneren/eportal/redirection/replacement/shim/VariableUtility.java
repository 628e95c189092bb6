/*
 * Empty ShimUtility that ShimVariableUtilityFactory returns for the "var" keyword.
 */
package com.evneren.eportal.redirection.replacement.shim;

public class VariableUtility implements ShimUtility {
}
