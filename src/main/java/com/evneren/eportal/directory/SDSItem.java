package com.evneren.eportal.directory;

/**
 * Combines node and item-properties roles and exposes the retrieved item.
 */
public interface SDSItem extends SDSItemProperties, SDSNode
{
	boolean hasRetrievedItem();

	Object getItem();
}
