/*
 * ShimUtility that writes a message and a line separator to standard error.
 */
package com.evneren.eportal.redirection.replacement.shim;

public class ErrUtility implements ShimUtility {
    public void println(String message) {
        System.err.println(message);
    }
}
