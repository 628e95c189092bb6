package com.evneren.eportal.explore;

/** Generates a context for a explorer.
 * 
 * 
 */
public interface ExplorerContextFactory
{
	/**
	 * Failures surface as ContextFactoryException. The second argument is declared as Object.
	 */
	public abstract Context produceContext(String staticContextInfomration, Object contextAsJSONString) throws ContextFactoryException;
}
