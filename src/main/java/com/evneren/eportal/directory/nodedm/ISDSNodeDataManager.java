/*
 * Declares a data manager, extending IDataManager, for directory nodes addressed by
 * IDataReference. It covers creating, storing, reading and cloning nodes, a root reference, names,
 * security controls and parent-child links. Creation, storage, root and clone operations hand back
 * an SDSNodeReference, while the name, security and link setters return nothing.
 */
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

public interface ISDSNodeDataManager
    extends IDataManager
{

    public abstract SDSNodeReference createNode(SDSAbstractNode abstractNode);

    /**
     * Unlike createNode, the caller supplies the reference the node is stored under.
     */
    public abstract SDSNodeReference putNode(IDataReference ref, SDSAbstractNode abstractNode);

    public abstract SDSNode getNode(IDataReference ref);

    public abstract SDSNodeReference setRootReference(IDataReference ref);

    public abstract SDSNodeReference getRootReference();

    public abstract void setNodeName(IDataReference ref, String name);

    /**
     * Separate from setSecurityControls below; both take an untyped List whose element type is not
     * fixed here.
     */
    public abstract void setSecurityControlsForContainedNodes(IDataReference ref, List securityControls);

    public abstract void setSecurityControls(IDataReference ref, List securityControls);

    /**
     * Arguments go parent first, then child, the same order as addParentChildRelationship.
     */
    public abstract void removeParentChildRelationship(IDataReference parentRef, IDataReference childRef);

    public abstract void addParentChildRelationship(IDataReference parentRef, IDataReference childRef);

    /**
     * Returns an untyped List, so callers cast its elements.
     */
    public abstract List getParentReferences(IDataReference ref);

    public abstract SDSNodeReference getNodeReferenceFor(IDataReference ref);

    public abstract Collection cleanupSecurityControls(ActorExpression actorExpression);

    /**
     * The only method here that declares the checked UnmanagedReferenceException, so callers must
     * catch or rethrow it.
     */
    public abstract SDSNodeReference cloneNode(IDataReference ref)
        throws UnmanagedReferenceException;
}
