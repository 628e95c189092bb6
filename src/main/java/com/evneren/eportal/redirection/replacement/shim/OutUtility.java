/*
 * Shim utility that writes a string line to standard output.
 */
package com.evneren.eportal.redirection.replacement.shim;

public class OutUtility implements ShimUtility {
	
	public void println (String s) {
		System.out.println( s );
	}
}
