/*
 * Supplies a graph's root vertex, its edges and its vertices, and lets listeners register for
 * model changes.
 */
package com.evneren.swing.graph;

import com.evneren.swing.event.GraphModelListener;

import java.util.Collection;

public interface GraphModel {

    void removeGraphModelListener(GraphModelListener listener);


    void addGraphModelListener(GraphModelListener listener);


    Vertex getRoot();


    Collection getEdges();


    Collection getVertices();
}
