package com.evneren.eportal.directory.nodedm;

import com.evneren.eportal.datamgr.IDataManager;
import com.evneren.eportal.datamgr.IDataReference;
import com.evneren.eportal.datamgr.UnmanagedReferenceException;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.impl.SDSAbstractNode;
import com.evneren.eportal.user.ActorExpression;

import java.util.Collection;
import java.util.List;

/**
 * Node storage contract. Nodes, names, security controls and parent-child links are all addressed
 * by IDataReference. A folder keeps two control lists: one for itself and one for the nodes it
 * contains.
 */
public interface ISDSNodeDataManager
    extends IDataManager
{

    public abstract SDSNodeReference createNode(SDSAbstractNode sdsabstractnode);

    public abstract SDSNodeReference putNode(IDataReference idatareference, SDSAbstractNode sdsabstractnode);

    public abstract SDSNode getNode(IDataReference idatareference);

    public abstract SDSNodeReference setRootReference(IDataReference idatareference);

    public abstract SDSNodeReference getRootReference();

    public abstract void setNodeName(IDataReference idatareference, String s);

    /**
     * Sets the control list applied to a folder's contained nodes, kept apart from the node's own
     * controls.
     */
    public abstract void setSecurityControlsForContainedNodes(IDataReference idatareference, List list);

    public abstract void setSecurityControls(IDataReference idatareference, List list);

    public abstract void removeParentChildRelationship(IDataReference idatareference, IDataReference idatareference1);

    public abstract void addParentChildRelationship(IDataReference idatareference, IDataReference idatareference1);

    public abstract List getParentReferences(IDataReference idatareference);

    public abstract SDSNodeReference getNodeReferenceFor(IDataReference idatareference);

    /**
     * Removes controls tied to the given actor expression and returns a collection.
     */
    public abstract Collection cleanupSecurityControls(ActorExpression actorexpression);

    /**
     * Throws UnmanagedReferenceException for a reference this manager does not hold.
     */
    public abstract SDSNodeReference cloneNode(IDataReference idatareference)
        throws UnmanagedReferenceException;
}
