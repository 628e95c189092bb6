package com.evneren.eportal.explore;

import java.util.Collection;

/** Interface to get actions for a specified context.
 * 
 *
 */
public interface ActionExplorer extends Explorer
{
	/** Get type specific actions for the specified piece of content.
	 * The context provides additional information for how the actions should look.
	 *
	 * @param contextPath Path of relationships to this object.
	 * @param context Current context objects.
	 * @param explorerManager manager of the explorers.
	 * @return List of action records.
	 */
	public abstract Collection getActions(ObjectReferencePath contextPath, Context context, ExplorerManager explorerManager);
}
