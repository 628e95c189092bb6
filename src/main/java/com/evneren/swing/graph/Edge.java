/*
 * Marks an edge that joins a tail vertex to a head vertex.
 */
package com.evneren.swing.graph;

public interface Edge extends GraphElement {

    Vertex getTail();


    Vertex getHead();

}
