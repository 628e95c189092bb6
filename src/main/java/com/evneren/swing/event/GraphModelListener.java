package com.evneren.swing.event;

import java.util.EventListener;

/**
 *  A GraphModelListener is an object which acts as listener
 *  for modifications of a graph model.
 */
public interface GraphModelListener
    extends EventListener
{
    //============================================ EVENT NOTIFICATION METHODS
    public void rootChanged(GraphModelEvent e);

    /**
     * Edge and vertex notifications each come as changed, removed and added, and all receive a
     * GraphModelEvent.
     */
    public void edgesChanged(GraphModelEvent e);
    public void edgesRemoved(GraphModelEvent e);
    public void edgesAdded(GraphModelEvent e);

    public void verticesChanged(GraphModelEvent e);
    public void verticesRemoved(GraphModelEvent e);
    public void verticesAdded(GraphModelEvent e);
}
