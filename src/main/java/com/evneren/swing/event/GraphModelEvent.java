package com.evneren.swing.event;

import com.evneren.swing.graph.Edge;
import com.evneren.swing.graph.Vertex;

import java.util.EventObject;

/**
 *  A GraphModelEvent is an object for describing various modifications
 *  to a graph model (e.g. VertexesAdded, VertexesChanged, etc.)
 */
public class GraphModelEvent
    extends EventObject
{
    /**
     * Arrays are kept and returned as the same objects, so a change made by one listener is seen
     * by the rest.
     */
    private Vertex       root;
    private Edge[]       edges;
    private Vertex[]     vertices;

    //=========================================== ACCESSOR METHODS
    /** Gets the Root property. */
    public Vertex getRoot()                     { return root; }

    /** Gets the Edges property. */
    public Edge[] getEdges()                    { return edges; }

    /** Gets the Vertices property. */
    public Vertex[] getVertices()               { return vertices; }

    //========================================= CONSTRUCTOR METHODS
    public GraphModelEvent(Object source,
                           Vertex[] vertices,
                           Edge[] edges,
                           Vertex root)
    {
        // EventObject rejects a null source with IllegalArgumentException; the other arguments may
        // be null.
        super(source);
        this.vertices = vertices;
        this.edges = edges;
        this.root = root;
    }
}
