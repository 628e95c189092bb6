/*
 * Receives graph model changes through seven callbacks: additions, removals and changes, each for
 * vertices and for edges, plus a change of root. Each callback gets a GraphModelEvent.
 */
package com.evneren.swing.event;

import java.util.EventListener;

public abstract interface GraphModelListener extends EventListener {
    public abstract void rootChanged(GraphModelEvent graphmodelevent);

    public abstract void edgesChanged(GraphModelEvent graphmodelevent);

    public abstract void edgesRemoved(GraphModelEvent graphmodelevent);

    public abstract void edgesAdded(GraphModelEvent graphmodelevent);

    public abstract void verticesChanged(GraphModelEvent graphmodelevent);

    public abstract void verticesRemoved(GraphModelEvent graphmodelevent);

    public abstract void verticesAdded(GraphModelEvent graphmodelevent);
}
