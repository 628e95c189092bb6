/*
 * Empty class with no fields, constructors or methods declared.
 */
package com.evneren.eportal.redirection.replacement.shim;

public class ShimStart {
}
