/*
 * Composite context preset with the pwt processor name and its substituter configuration key.
 */
package com.evneren.eportal.redirection.replacement.shim;

public class PWTContext extends CompositeContext {

	private static final String CONFIG_STRING = "pwt.substituter";	

	private static final String PROCESSORNAME = "pwt";

	public PWTContext() {
		super( PROCESSORNAME, CONFIG_STRING);
	}
}
