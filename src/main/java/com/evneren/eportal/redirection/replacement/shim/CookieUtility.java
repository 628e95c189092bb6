/*
 * ShimUtility implementation that declares no members of its own.
 */
package com.evneren.eportal.redirection.replacement.shim;

public class CookieUtility implements ShimUtility {
}
