/*
 * Composite context preset for the jsp processor, passing its name and substituter configuration
 * key upward.
 */
package com.evneren.eportal.redirection.replacement.shim;

public class JSPContext extends CompositeContext {

	private static final String CONFIG_STRING = "jsp.substituter";	

	private static final String PROCESSORNAME = "jsp";

	public JSPContext() {
		super( PROCESSORNAME, CONFIG_STRING);
	}

}
