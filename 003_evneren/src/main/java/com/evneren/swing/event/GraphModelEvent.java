/*
 * Carries the vertices, edges and root vertex involved in a graph model change. The arrays are
 * stored and returned as given, and nothing here stops any of them from being null.
 */
package com.evneren.swing.event;

import com.evneren.swing.graph.Edge;
import com.evneren.swing.graph.Vertex;

import java.util.EventObject;

public class GraphModelEvent extends EventObject
{
	private Vertex root;
	private Edge[] edges;
	private Vertex vertices[];

	public Vertex getRoot()
	{
		return root;
	}

	public Edge[] getEdges()
	{
		return edges;
	}

	public Vertex[] getVertices()
	{
		return vertices;
	}

	public GraphModelEvent(Object source, Vertex changedVertices[], Edge changedEdges[], Vertex rootVertex)
	{
		super(source);
		vertices = changedVertices;
		edges = changedEdges;
		root = rootVertex;
	}
}
