package com.evneren.eportal.directory.client;

import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;

/**
 *  Specialized Node.
 */
public interface ISDSContextNode extends SDSNode {
    
    /**
     * Get child at the given index
     * @param idx Position of child.
     * 
     * @return ISDSContextNode
     */
    public ISDSContextNode getChildContextNodeAt(int idx);
    /**
     * Get the given child by reference.
     *
     * @return ISDSContextNode
     */
    public ISDSContextNode getChild(SDSReferencable ref);
    
    /**
     * Specialised node.
     */
    public ISDSContextNode getSpecializedNode();
    
    /**
     * Get path by names.
     */
    public SDSPath getLocationByNames();
    
    /**
     * Absolute context node path.
     *
     * @return  SDSPath
     */
    public SDSPath getAbsoluteLocation();
    
    /**
     * Returns the node one level up along this node's path. In SDSContextNode this is null for a
     * root.
     */
    public ISDSContextNode getParentNode();
}
