/*
 * Marker interface with no methods, implemented by URLUtility and VariableUtility.
 */
package com.evneren.eportal.redirection.replacement.shim;

public interface ShimUtility {
}
