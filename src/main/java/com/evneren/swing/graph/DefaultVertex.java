package com.evneren.swing.graph;

/**
 * A named Vertex in a Graph data structure. Each Vertex gets a unique id on construction
 * which is used for equality and hashing.
 */
public class DefaultVertex implements Vertex {
    
    /**
     * Shared by every DefaultVertex and separate from the edge counter, so a vertex and an edge
     * can both have id 1.
     */
    private static int counter = 0;
    /**
     * Equality and hashing use the id only, so two vertices with the same name are distinct, and
     * renaming keeps a vertex's place in a HashSet.
     */
    private Integer id = new Integer(++counter);
    private String name;
        
    /**
     * <p>Returns the name of this Vertex.</p>
     *
     * @return The name of this Vertex.
     */
    @Override
    public String toString(){
        // Returns null if the name is null.
        return getName();
    }
        
    
    @Override
    public int hashCode() {
        return id.hashCode();
    }
       
    @Override
    public boolean equals(Object o) {
        if( ( o  instanceof DefaultVertex) ) {
            return id.equals(((DefaultVertex)o).id);
        }else
            return false;
    }
    
     /**
     * <p>Returns the name of this Vertex.</p>
     *
     * @return The name of this Vertex.
     */
    
    public String getName() {
        return name;
    }

    /**
     * <p>Sets the name of this Vertex.</p>
     *
     * @param name The name of this Vertex.
     */
    
    public void setName(String name) {
        this.name = name;
    }
    
     /**
     * Constructor for a Vertex.
     *
     * @param name The name of this Vertex.
     */
    
    public DefaultVertex(String name) {
        this.name = name;
    }
    
}
