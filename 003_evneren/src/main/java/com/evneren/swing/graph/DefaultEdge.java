package com.evneren.swing.graph;

/**
 * A basic concrete implementation of the Edge interface.
 * Note that this definition allows instances of this class to reference Vertices
 * which are not present in any graph model.  This may or may not be the desired 
 * behavior depending on the application.
 *
 * @see DefaultVertex
 * @see GraphModel
 * @see MutableGraphModel
*/
public class DefaultEdge implements Edge {
  //note that this object may be restrained to a single model by testing for  
  //membership when setting the head or tail vertices.  The behavior of this 
  //class is up to the application.
  
  private static int counter=0;
  /**
   * Each instance takes the next value of the shared counter, so equality and hashing follow
   * identity of creation, not the endpoints; two edges between the same vertices are distinct.
   */
  private Integer id = new Integer(++counter);
  private Vertex tail;
  private Vertex head;
  /**
   * Returns a String representation of this edge.
  */
  public String toString() {
    // Head is printed before tail. Both must be set first, which the no-argument constructor does
    // not do.
    return head.toString()+"->"+tail.toString();
  }
  /**
   * Returns the hashCode for edges is based on the hashCode of 
   * a unique Integer assigned to each edge.
  */
  public int hashCode() {
    return id.hashCode();
  }
  /**
   * Tests if an Object is equal to this edge.  The id assigned to this
   * edge is used as the test of equality.
  */
  public boolean equals(Object arg0) {
    if (arg0 instanceof DefaultEdge) {
      // Only the id is compared. Changing head or tail never changes equals or hashCode, so an
      // edge stays findable in a HashSet after it is reconnected.
      return id.equals(((DefaultEdge)arg0).id);
    }
    else {
      return false;
    }
  }
  /**
   * @return the tail vertex of the edge.
  */
  public Vertex getTail() {
    return tail;
  }
  /**
   * @return the head vertex of the edge.
  */
  public Vertex getHead() {
    return head;
  }
  /**
   * Sets the tail vertex of this edge.
  */
  public void setTail(Vertex tail) {
    this.tail = tail;
  }
  /**
   * Sets the head vertex of this edge.
  */
  public void setHead(Vertex head) {
    this.head = head;
    
  }
  /**
   * @param head the vertex which will be the head of this edge.
   * @param tail the vertex which will be the tail of this edge.
  */
  public DefaultEdge(Vertex head,Vertex tail) {
    setHead(head);
    setTail(tail);
  }

  /**
   * Creates a new edge with null head and tail vertices.
  */
  public DefaultEdge() {
    // Leaves both endpoints null; set them before toString or before adding the edge to a model.
    this(null, null);
  }
}
