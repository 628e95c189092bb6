package com.evneren.eportal.redirection.replacement.shim;

/**
 * Subclasses decide where a factory comes from. The name passed in is the context's name.
 */
public abstract class ShimFactoryLoader {
	
	/**
	 * Load the ShimProcessorNodeFactory
	 * 
	 * @param name - the context name
	 * 
	 * @throws ShimConfigException if unable to get the ShimFactory
	 */
	protected abstract ShimProcessorNodeFactory loadFactory(String name) throws ShimConfigException;

}
