package com.evneren.eportal.explore;

/** This stores the context of an explore.
 * 
 *
 */
public abstract class Context
{
	/** this allows the context to access the manager that retrieved it.
	 * 
	 * @return manager of the explorers.
	 */
	public abstract ExplorerManager getExplorerManager();
}
