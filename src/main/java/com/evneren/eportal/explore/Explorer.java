package com.evneren.eportal.explore;

import java.util.List;

/**
 * <p> Base interface of all explorers.
 *
 * @see ArtifactExplorer
 * @see ActionExplorer
 *
 */
public interface Explorer
{
	/** A list typereferences for the target of the explorers.
	 * This list is used to register a explorer for a set of objects.
	 * 
	 * @return TypeReference list.
	 */
	public abstract List getExplorableTypes();
}
