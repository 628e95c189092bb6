/*
 * Supplies the component that paints a vertex and finds the object at a point inside a vertex.
 */
package com.evneren.swing.graph;

import com.evneren.swing.JGraph;

import java.awt.Component;

public interface VertexRenderer
{
	public Component getComponent(JGraph graph, Vertex vertex, boolean selected, boolean focus);

	public Object getObjectAt(int x, int y, JGraph graph, Vertex vertex, int xOffset, int yOffset);
}
