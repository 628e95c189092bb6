package com.evneren.eportal.directory.client;

import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSPath;

/**
 *  Specialized Node.
 */
public interface ISDSPathLocatable extends SDSNode {
    
    /**
     * Return the abolute path of this node.
     *
     * @return  SDSPath
     */
    
    public SDSPath getAbsoluteLocation();
}
