package com.evneren.swing.graph;

/**
 * Declares no members beyond those of GraphElement.
 */
public interface Vertex extends GraphElement
{
	// marker interface
}
