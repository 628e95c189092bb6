package com.evneren.swing.graph;

/**
 * A basic concrete implementation of the Vertex interface. 
 * @see DefaultEdge
 * @see GraphModel
 * @see MutableGraphModel
*/
public class DefaultVertex implements Vertex {
  private String name;
  private static int counter = 0;
  /**
   * Each vertex takes the next counter value. Two vertices with the same name are therefore
   * distinct.
   */
  private Integer id = new Integer(++counter);
  /**
   * The default string representing this vertex is the value returned by getName().
   * @see getName
   * @see toString
  */
  public String toString() {
    return getName();
  }

  /**
   * The hashCode for vertices is based on the hashCode of 
   * a unique Integer assigned to each vertex.
  */
  public int hashCode() {
    return id.hashCode();
  }

  /**
   * Tests if an Object is equal to this vertex.  The id assigned to this
   * vertex is used as the test of equality.
  */
  public boolean equals(Object arg0) {
    if (arg0 instanceof DefaultVertex) {
      // Only the id is compared, so renaming a vertex never changes its hashCode and it stays
      // findable in the model's HashSet.
      return id.equals(((DefaultVertex)arg0).id);
    }
    else {
      return false;
    }
  }

  /**
   * @return the vertex's name
   * @see toString
  */
  public String getName() {
    return name;
  }

  /**
   * Sets the vertex's name
   * @see toString
  */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Constructs a new DefaultVertex with the name specified.
  */
  public DefaultVertex(String name) {
    this.name = name;
  }


}
