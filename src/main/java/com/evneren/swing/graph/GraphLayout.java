/*
 * Assigns positions to a JGraph's objects, either all at once or for chosen vertices and edges
 * from a root within given bounds.
 */
package com.evneren.swing.graph;

import com.evneren.swing.JGraph;

import java.awt.Rectangle;
import java.util.Collection;

public interface GraphLayout {

    void layoutAllObjects(JGraph graph);


    void layoutObjects(JGraph graph, Collection vertices, Collection edges, Vertex root, Rectangle bounds);
}
