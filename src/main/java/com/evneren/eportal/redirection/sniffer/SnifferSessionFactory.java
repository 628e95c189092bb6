/*
 * Abstraction for creating SnifferSession instances without naming an implementation.
 */
package com.evneren.eportal.redirection.sniffer;

public interface SnifferSessionFactory {
	public SnifferSession generateSession();
}
