/*
 * Unchecked exception with an optional message, so callers need not declare it.
 */
package com.evneren.util.config;

public class ConfigException extends RuntimeException {

	public ConfigException() {
	}
	
	public ConfigException(String msg) {
		super(msg);
	}
}
