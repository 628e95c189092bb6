package com.evneren.swing.graph;

import com.evneren.swing.event.GraphModelEvent;
import com.evneren.swing.event.GraphModelListener;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.event.EventListenerList;

/**
 * The default implementation for the MutableGraphModel interface used by JGraph.
 *
 * @see MutableGraphModel
 * @see GraphModel
 * @see JGraph
 * @see EdgeRenderer
*/
public class DefaultMutableGraphModel implements MutableGraphModel {

	//Event handling code --------------------------------------------------------
	
	/** list of GraphModelListeners */
	EventListenerList eventListeners;
	/** the Vertices in the model */
	Collection vertices;
	/** the Edges in the model */
	Collection edges;
	/** the Vertex which is the source Vertex in Graph */
	Vertex root;

  /**
   * Resolves a class by name. A missing class surfaces as NoClassDefFoundError rather than a
   * checked exception. Callers cache the result in graphModelListenerClass so the lookup runs
   * once.
   */
  static Class class$(String arg0) {
    try {
      return Class.forName(arg0);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
  /**
   * Removes a GraphModelListener from the notification list.
   * @param l the listener to be removed from the list.
  */
  public void removeGraphModelListener(GraphModelListener l) {
    // EventListenerList matches a listener by both its class key and the instance, so the key must
    // be the same Class used when adding.
    eventListeners.remove(graphModelListenerClass!=null?graphModelListenerClass:(graphModelListenerClass=class$("com.evneren.swing.event.GraphModelListener")), l);
  }
  
  /**
   * Adds a GraphModelListener to the notification list.
   * @param l the listener to be added to the list.
  */
  public void addGraphModelListener(GraphModelListener l) {
    eventListeners.add(graphModelListenerClass!=null?graphModelListenerClass:(graphModelListenerClass=class$("com.evneren.swing.event.GraphModelListener")), l); 
  }


	//Query interface ------------------------------------------------------------
	
	
  /**
   * @return the source vertex in the graph.
  */
  public Vertex getRoot() {
    return root;
  }

  /**
   * @return the Collection of edges in this model.
  */
  public Collection getEdges() {
    // This is the live set. Changing it directly bypasses the membership checks and fires no
    // events.
    return edges;
  }
  /**
   * @return the Collection of vertices in this model.
  */
  public Collection getVertices() {
    return vertices;
  }

	//Event firing code ----------------------------------------------------------
	
	
  /**
   * Fires a rootChanged GraphModelEvent.
  */
  protected void fireRootChanged(Vertex root) {
    Object[] listeners = eventListeners.getListenerList();
    GraphModelEvent e = null;
    // The listener list is a flat array of (class, listener) pairs. Stepping by two from the end
    // notifies the most recently added listener first.
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==(graphModelListenerClass!=null?graphModelListenerClass:(graphModelListenerClass=class$("com.evneren.swing.event.GraphModelListener")))) {
        // The event is built only if a matching listener exists, and one instance is shared by all
        // listeners.
        if (e==null) {
        	// Only the root is carried; the vertex and edge arrays are null.
        	e = new GraphModelEvent(this,null,null,root);
        }
        
        ((GraphModelListener)listeners[i+1]).rootChanged(e);
      }
    }
  }
  /**
   * Fires an edgesRemoved GraphModelEvent.
  */
  protected void fireEdgeRemoved(Edge[] edges) {
    Object[] listeners = eventListeners.getListenerList();
    GraphModelEvent e = null;
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==(graphModelListenerClass!=null?graphModelListenerClass:(graphModelListenerClass=class$("com.evneren.swing.event.GraphModelListener")))) {
        if (e==null) {
          e = new GraphModelEvent(this,null,edges,null);
        }
        ((GraphModelListener)listeners[i+1]).edgesRemoved(e);
      }
    }
  }
  /**
   * Fires an edgesAdded GraphModelEvent.
  */
  protected void fireEdgeAdded(Edge[] edges) {
    Object[] listeners = eventListeners.getListenerList();
    GraphModelEvent e = null;
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==(graphModelListenerClass!=null?graphModelListenerClass:(graphModelListenerClass=class$("com.evneren.swing.event.GraphModelListener")))) {
        if (e==null) {
          e = new GraphModelEvent(this,null,edges,null);
        }
        ((GraphModelListener)listeners[i+1]).edgesAdded(e);
      }
    }
  }
  /**
   * Fires an edgesChanged GraphModelEvent.
  */
  protected void fireEdgeChanged(Edge[] edges) {
    Object[] listeners = eventListeners.getListenerList();
    GraphModelEvent e = null;
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==(graphModelListenerClass!=null?graphModelListenerClass:(graphModelListenerClass=class$("com.evneren.swing.event.GraphModelListener")))) {
        if (e==null) {
          e = new GraphModelEvent(this,null,edges,null);
        }
        ((GraphModelListener)listeners[i+1]).edgesChanged(e);
      }
    }
  }
  /**
   * Fires a verticesRemoved GraphModelEvent.
  */
  protected void fireVertexRemoved(Vertex[] vertices) {
    Object[] listeners = eventListeners.getListenerList();
    GraphModelEvent e = null;
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==(graphModelListenerClass!=null?graphModelListenerClass:(graphModelListenerClass=class$("com.evneren.swing.event.GraphModelListener")))) {
        if (e==null) {
          e = new GraphModelEvent(this,vertices,null,null);
        }
        ((GraphModelListener)listeners[i+1]).verticesRemoved(e);
      }
    }
  }
  /**
   * Fires a verticesAdded GraphModelEvent.
  */
  protected void fireVertexAdded(Vertex[] vertices) {
    Object[] listeners = eventListeners.getListenerList();
    GraphModelEvent e = null;
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==(graphModelListenerClass!=null?graphModelListenerClass:(graphModelListenerClass=class$("com.evneren.swing.event.GraphModelListener")))) {
        if (e==null) {
          e = new GraphModelEvent(this,vertices,null,null);
        }
        ((GraphModelListener)listeners[i+1]).verticesAdded(e);
      }
    }
  }
  /**
   * Fires a verticesChanged GraphModelEvent.
  */
  protected void fireVertexChanged(Vertex[] vertices) {
    Object[] listeners = eventListeners.getListenerList();
    GraphModelEvent e = null;
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==(graphModelListenerClass!=null?graphModelListenerClass:(graphModelListenerClass=class$("com.evneren.swing.event.GraphModelListener")))) {
        if (e==null) {
          e = new GraphModelEvent(this,vertices,null,null);
        }
        ((GraphModelListener)listeners[i+1]).verticesChanged(e);
      }
    }
  }

	//Data change notification interface -----------------------------------------
	
	
  /**
   * Notifies the model's listeners that an Edge has been changed.
   * @param edge the Edge which has changed.
  */
  public void notifyEdgeChanged(Edge edge) {
    // Changes to edges that are not in the model are ignored and fire no event.
    if (!edges.contains(edge)) {
      return;
    }
    fireEdgeChanged(new Edge[] {
      edge
    });
  }

  /**
   * Notifies the model's listeners that a Vertex has been changed.
   * @param vertex the Vertex which has changed.
  */
  public void notifyVertexChanged(Vertex vertex) {
    if (!vertices.contains(vertex)) {
      return;
    }
    fireVertexChanged(new Vertex[] {
      vertex
    });
  }

	//Mutation methods for GraphModel interface ----------------------------------
	
	

  /**
   * Sets the source vertex for the model.  If the vertex isn't included
   * in the model, nothing will happen.
   * @param root the source Vertex for the model.
  */
  public void setRoot(Vertex root) {
    // The root must already be a member. Otherwise the root is unchanged and no event fires.
    // Setting the current root again still fires.
    if (!vertices.contains(root)) {
      return;
    }
    this.root = root;
    fireRootChanged(root);
  }
  /**
   * Removes an edge from the model.  If the Edge doesn't  
   * exist in the model, nothing will happen.
   * @param edge the Edge to be removed from the model.
   * @see addEdge
  */
  public void removeEdge(Edge edge) {
    // Set.remove reports whether the edge was present, so the event fires only for a real removal.
    if (!edges.remove(edge)) {
      return;
    }
    fireEdgeRemoved(new Edge[] {edge});
  }
  /**
   * Adds an edge to the model.  If the Edge references Vertices which aren't  
   * included in the model, nothing will happen.
   * @param edge the Edge to be added to the model.
   * @see removeEdge
  */
  public void addEdge(Edge edge) {
    // Both endpoints must already be members, so vertices have to be added before their edges.
    if (!vertices.contains(edge.getHead()) || !vertices.contains(edge.getTail())) {
      return;
    }
    // An edge equal to one already present is not added again and fires no event.
    if (!edges.add(edge)) {
      return;
    }
    fireEdgeAdded(new Edge[] {edge});
  }
  /**
   * Removes a vertex and the edges referencing it from the model.
   * If the vertex isn't included in the model, nothing will happen.
   * @param vertex the Vertex to be removed from the model.
   * @see addVertex
  */
  public void removeVertex(Vertex vertex) {
    // The vertex event fires before any edge events. Each connected edge then fires its own
    // edgesRemoved event. Edge cleanup runs even if the vertex was not a member.
    if (vertices.remove(vertex)) {
      fireVertexRemoved(new Vertex[] {
        vertex
      });
    }
    //ensure connected edges are removed
    Edge[] edges = (Edge[])(this.edges.toArray(new Edge[this.edges.size()]));
    for (int i = 0; i < edges.length; i++) {
      if (edges[i].getHead().equals(vertex) || edges[i].getTail().equals(vertex)) {
        removeEdge(edges[i]);
      }
    }
  }
  /**
   * Adds an vertex to the model.  If the vertex has already been added, nothing 
   * will happen.
   * @param vertex the Vertex to be added to the model.
   * @see removeVertex  
  */
  public void addVertex(Vertex vertex) {
    if (!vertices.add(vertex)) {
      return;
    }
    fireVertexAdded(new Vertex[] {vertex});
  }

	//Constructors ---------------------------------------------------------------
	
  /**
   * A constructor for the DefaultMutableGraphModel.  
   * @param vertices the Vertices to be included in the model.
   * @param edges the Edges to be included in the model.
  */
  public DefaultMutableGraphModel(Collection vertices, Collection edges) {
    // Copies into new HashSets, so later changes to the caller's collections do not affect the
    // model. Entries that are equal collapse to one. No events fire, edge endpoints are not
    // checked, and the root stays null.
    this.vertices = new HashSet(vertices);
    this.edges = new HashSet(edges);
    eventListeners = new EventListenerList();
  }
  /**
   * The default constructor for the DefaultMutableGraphModel.  The model 
   * containes no edges or vertices and has no defined root Vertex.
  */
  public DefaultMutableGraphModel() {
    this.vertices = new HashSet();
    this.edges = new HashSet();
    eventListeners = new EventListenerList();
  }



	//Fields ---------------------------------------------------------------------
	
	
	static Class graphModelListenerClass ;

}
