package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.replacement.SubstitutionContextLoader;

public class ShimContextLoader extends SubstitutionContextLoader {
	/**
	 * Gets the Substituter loader from the Processor Node Context
	 *
	 * @param node
	 *            - the node that holds the Substituter and loader
	 * @return - The loader which can load the Substituter
	 * @throws ShimConfigException
	 * @throws ShimSecurityException
	 */
	public ShimFactoryLoader getLoader ( ShimContext node ) throws ShimSecurityException, ShimConfigException  {
		// The loader comes from the context itself, so each context type decides how its factory
		// is found.
		return node.getLoader();
	}
}
