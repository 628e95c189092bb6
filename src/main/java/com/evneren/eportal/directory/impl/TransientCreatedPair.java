/*
 * Pairs an SDSNode with a DataReference, both set by the constructor and returned unchanged by the
 * getters.
 */
package com.evneren.eportal.directory.impl;

import com.evneren.eportal.datamgr.DataReference;
import com.evneren.eportal.directory.SDSNode;

class TransientCreatedPair
{

    public DataReference getCreatedNodeRef()
    {
        return m_createdNodeRef;
    }

    public SDSNode getTransientNode()
    {
        return m_transientNode;
    }

    /**
     * Package-private, so classes in this package can reassign either value after construction;
     * nothing here checks for null.
     */
    DataReference m_createdNodeRef;
    SDSNode m_transientNode;

    public TransientCreatedPair(SDSNode transientNode, DataReference createdNodeRef)
    {
        m_transientNode = transientNode;
        m_createdNodeRef = createdNodeRef;
    }
}
