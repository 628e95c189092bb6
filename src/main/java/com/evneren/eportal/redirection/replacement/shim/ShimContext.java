package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.replacement.SubstitutionContext;

/**
 * Each context supplies the loader for the parser factory it works with.
 */
public interface ShimContext extends SubstitutionContext {

	/**
	 * Provides a ShimFactoryLoader suitable to load a parser this Context can work with.
	 * 
	 * @return The ShimFactoryLoader
	 */
	public ShimFactoryLoader getLoader() throws ShimSecurityException, ShimConfigException;
}
