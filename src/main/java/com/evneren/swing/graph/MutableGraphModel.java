/*
 * Extends GraphModel with adding and removing vertices and edges, setting the root, and announcing
 * element changes.
 */
package com.evneren.swing.graph;

public interface MutableGraphModel extends GraphModel
{
	public void addVertex(Vertex vertex);

	public void removeVertex(Vertex vertex);

	public void addEdge(Edge edge);

	public void removeEdge(Edge edge);

	public void setRoot(Vertex vertex);

	public void notifyVertexChanged(Vertex vertex);

	public void notifyEdgeChanged(Edge edge);
}
