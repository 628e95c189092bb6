package com.evneren.swing.graph;

import com.evneren.swing.event.GraphModelEvent;
import com.evneren.swing.event.GraphModelListener;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.event.EventListenerList;

/**
 * <p>DefaultMutableGraphModel is an implementaion of a MutableGraphModel. This class stores the
 * Vertices and the Edges and also notifies GraphModelListeners of changes to the structure.
 * getVertices returns a Collection of all Vertices and getEdges a Collection of all Edges. Both
 * are not sorted.
 * </p>
 */

public class DefaultMutableGraphModel implements MutableGraphModel {
    
    EventListenerList eventListeners;
    Vertex  root;
    /**
     * Both constructors fill these with HashSets. add and remove report duplicates and absent
     * elements through their return values. Membership follows the elements' equals, which for
     * DefaultVertex and DefaultEdge is the id.
     */
    Collection edges;
    Collection vertices;
    
    public void removeGraphModelListener(GraphModelListener l) {
        eventListeners.remove(GraphModelListener.class, l);
    }
    
    public void addGraphModelListener(GraphModelListener l) {
        eventListeners.add(GraphModelListener.class, l);
    }
    
    public Vertex getRoot() {
        return root;
    }
    
    /**
     * The live set is returned; changes made through it fire no listener events.
     */
    public Collection getEdges() {
        return edges;
    }
    
    public Collection getVertices() {
        return vertices;
    }
    
    protected void fireRootChanged(Vertex root) {
        // Guaranteed to return a non-null array
        Object[] listeners = eventListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        GraphModelEvent e = null;
        // EventListenerList keeps pairs of class and listener, so even indices hold the class and
        // odd ones the listener. Stepping back from length-2 notifies the last added listener
        // first.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==GraphModelListener.class) {
                // Lazily create the event:
                if (e == null)
                    e = new GraphModelEvent(this, null, null, root);
                ((GraphModelListener)listeners[i+1]).rootChanged(e);
            }
        }
    }
    
    protected void fireEdgeRemoved(Edge[] edges) {
        // Guaranteed to return a non-null array
        Object[] listeners = eventListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        GraphModelEvent e = null;
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==GraphModelListener.class) {
                // Lazily create the event:
                if (e == null)
                    e = new GraphModelEvent(this, null, edges, null);
                ((GraphModelListener)listeners[i+1]).edgesRemoved(e);
            }
        }
    }
        
    protected void fireEdgeAdded(Edge[] edges) {
        // Guaranteed to return a non-null array
        Object[] listeners = eventListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        GraphModelEvent e = null;
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==GraphModelListener.class) {
                // Lazily create the event:
                if (e == null)
                    e = new GraphModelEvent(this, null, edges, null);
                ((GraphModelListener)listeners[i+1]).edgesAdded(e);
            }
        }
    }
    
    protected void fireEdgeChanged(Edge[] edges) {
        // Guaranteed to return a non-null array
        Object[] listeners = eventListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        GraphModelEvent e = null;
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==GraphModelListener.class) {
                // Lazily create the event:
                if (e == null)
                    e = new GraphModelEvent(this, null, edges, null);
                ((GraphModelListener)listeners[i+1]).edgesChanged(e);
            }
        }
    }
    
    protected void fireVertexRemoved(Vertex[] vertices) {
        // Guaranteed to return a non-null array
        Object[] listeners = eventListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        GraphModelEvent e = null;
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==GraphModelListener.class) {
                // Lazily create the event:
                if (e == null)
                    e = new GraphModelEvent(this, vertices, null, null);
                ((GraphModelListener)listeners[i+1]).verticesRemoved(e);
            }
        }
    }
    
    protected void fireVertexAdded(Vertex[] vertices) {
        // Guaranteed to return a non-null array
        Object[] listeners = eventListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        GraphModelEvent e = null;
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==GraphModelListener.class) {
                // Lazily create the event:
                if (e == null)
                    e = new GraphModelEvent(this, vertices, null, null);
                ((GraphModelListener)listeners[i+1]).verticesAdded(e);
            }
        }
    }
    
    protected void fireVertexChanged(Vertex[] vertices) {
        // Guaranteed to return a non-null array
        Object[] listeners = eventListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        GraphModelEvent e = null;
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==GraphModelListener.class) {
                // Lazily create the event:
                if (e == null)
                    e = new GraphModelEvent(this, vertices, null, null);
                ((GraphModelListener)listeners[i+1]).verticesChanged(e);
            }
        }
    }
    
    public void notifyEdgeChanged(Edge edge){
        /** Only notify changes of edges belonging to this model. */
        if( !edges.contains(edge) )
            return;
        
        Edge[] edges = {edge};
        fireEdgeChanged(edges);
    }
    
    public void notifyVertexChanged(Vertex vertex){
        /** Only notify changes of vertices belonging to this model. */
        if( !vertices.contains(vertex) )
            return;
        
        Vertex[] vertices = {vertex};
        fireVertexChanged(vertices);
    }
    
    public void setRoot(Vertex root) {
        /** Only notify changes, so check if root is member of vertices. */
        if( !vertices.contains(root) )
            return;
        // Setting the current root again still fires rootChanged.
        this.root = root;
        fireRootChanged(root);
    }
    
    public void removeEdge(Edge edge) {
        // An edge not in the model is ignored without an event.
        if( !edges.remove(edge) )
            return;
        Edge[] edges = {edge};
        fireEdgeRemoved(edges);
    }
    
    public void addEdge(Edge edge) {
        /** Only add edges whose head and tail are members of vertices. */
        if(!vertices.contains(edge.getHead()) || !vertices.contains(edge.getTail()) || !edges.add(edge) )         
            return;
        
        // Reached only when the edge was actually added, so a duplicate fires no event.
        Edge[] edges = {edge};
        fireEdgeAdded(edges);
    }
    
    public void removeVertex(Vertex vertex) {
        // The vertex event fires before its edges are removed, so listeners see verticesRemoved
        // first and then one edgesRemoved per attached edge. The edge sweep runs even when the
        // vertex was not in the model.
        if( vertices.remove(vertex) ) {
            Vertex[] vertices = {vertex};
            fireVertexRemoved(vertices);
        }
        
        // Copied to an array because removeEdge changes the set; iterating the set itself would
        // throw ConcurrentModificationException.
        Edge[] e = (Edge[])edges.toArray(new Edge[edges.size()]);
        for( int i = 0; i < e.length; i++) {
            if( e[i].getHead().equals(vertex) || e[i].getTail().equals(vertex) )
                removeEdge(e[i]);
        }
    }
    
    public void addVertex(Vertex vertex) {
        /** Only notify changes. */
        if( !vertices.add(vertex) )
            return;
        
        Vertex[] vertices = {vertex};
        fireVertexAdded(vertices);
    }
    
    /**
     * The given collections are copied, so later changes to them do not reach the model.
     * Duplicates collapse, no events fire, and edges are not checked against the vertices here.
     */
    public DefaultMutableGraphModel(Collection vertices, Collection  edges) {
        this.vertices = new HashSet(vertices);
        this.edges = new HashSet(edges);
        eventListeners = new EventListenerList();
    }
    
    public DefaultMutableGraphModel() {
        this.vertices = new HashSet();
        this.edges = new HashSet();
        eventListeners = new EventListenerList();
    }
}
