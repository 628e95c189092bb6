package com.evneren.swing.graph;

/**
 * An Edge is a pair of two Vertices in a Graph data structure. 
 * The Vertices are called Head and Tail (like an arrow).
 * Each Edge gets a unique id on construction which is used for equality and hashing.
 */

public class DefaultEdge implements Edge {
    
    /**
     * Shared by every DefaultEdge; each construction takes the next value, so the first edge gets
     * id 1 and the second id 2.
     */
    private static int counter = 0;
    /**
     * The id alone decides equality, so two edges between the same vertices are distinct, and
     * setHead or setTail never moves an edge inside a HashSet.
     */
    private Integer id = new Integer(++counter);

    /**
     * Tail Vertex.
     */   
    private Vertex tail;
    
    /**
     * Head Vertex.
     */    
    private Vertex head;
    
    /**
     * <p>Returns the name of this Edge. This is built from the Head and Tail Vertex.</p>
     *
     * @return The name of this Edge.
     */
    @Override
    public String toString(){
        // Head comes first here. An edge made with the no-argument constructor throws
        // NullPointerException until both vertices are set.
        return head.toString() + "->"  + tail.toString();
    }
        
    /**
     * <p>Returns a hash code value for this Edge, built from its unique id.</p>
     *
     * @return A hash code for this Edge.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }
    
    /**
     * <p>Returns true if <code>Object o</code> is a <code>DefaultEdge</code> with the same id.</p>
     * 
     * @param o The object to compare with.
     * @return True if o and this Edge are equal, otherwise false
     */
    
    @Override
    public boolean equals(Object o) {
        if( ( o  instanceof DefaultEdge) ) {
            return id.equals(((DefaultEdge)o).id);
        }else
            return false;
    }
    
    /**
     * <p>Returns the Tail Vertex of this Edge.</p>
     *
     * @return The Tail Vertex of this Edge.
     */    
    public Vertex getTail() {
        return tail;        
    }
    
    /**
     * <p>Returns the Head Vertex of this Edge.</p>
     *
     * @return The Head Vertex of this Edge.
     */    
    public Vertex getHead() {
        return head;        
    }
    
    /**
     * Sets the Tail Vertex for this Edge
     *
     * @param tail The Tail Vertex.
     */    
    public void setTail(Vertex tail) {
        this.tail = tail;
    }
    
    /**
     * Sets the Head Vertex for this Edge
     *
     * @param head The Head Vertex.
     */    
    public void setHead(Vertex head) {
        this.head = head;
    }
    
    /**
     * Constructor for an Edge with the certain Tail and Head Vertex.
     *
     * @param head The Head Vertex.
     * @param tail The Tail Vertex.
     */
    public DefaultEdge(Vertex head, Vertex tail) {
        setHead(head);
        setTail(tail);
    }
    
    /**
     * Constructor for an Edge. The Tail and Head Vertex shoud be set later using setTail() and
     * setHead();
     *
     * @see #setHead(Vertex)
     * @see #setTail(Vertex)
     */
    
    public DefaultEdge() {
        // Both vertices stay null until setHead and setTail are called.
        this(null, null);
    }
}
