/*
 * A handle on a directory node that holds only the node's absolute path of references and the
 * client it came from, not the node's state. Each property query re-resolves that path through the
 * client's _getNode, so answers reflect the directory at call time. A security or
 * unknown-reference failure surfaces as an unchecked stale-context exception. Child accessors
 * return new handles whose path is this path plus the child's reference. Equality and hashing use
 * the reference of the last path component, so handles reached by different paths to one node
 * compare equal.
 */
package com.evneren.eportal.directory.client;

import com.evneren.eportal.datamgr.IDataReference;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSFolder;
import com.evneren.eportal.directory.SDSItem;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.SDSUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SDSContextNode implements ISDSContextNode {
    SDSDirectoryServiceClient m_directoryService;
    /**
     * Absolute path, set once by the constructor; its last component names this node and its
     * prefix names the ancestors.
     */
    SDSPath m_location;

    /**
     * Hashes the node reference, which is what equals compares, so equal handles share a hash.
     */
    public int hashCode() {
        return getNodeReference().hashCode();
    }

    public boolean equals(Object other) {
        if (other == null)
            return false;
        if (other == this)
            return true;
        else if (other instanceof SDSReferencable) {
            SDSReferencable o = (SDSReferencable) other;
            // Any referencable, a raw node included, counts as equal when its node reference
            // matches.
            return o.getNodeReference().equals(getNodeReference());
        } else
            return false;
    }


    /**
     * Renders as [CTXTN:name:reference object] from the reference alone without resolving, so it
     * still works after the node is gone.
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("[CTXTN:");
        b.append(getNodeReference().getName());
        b.append(":");
        b.append(getReferenceWrapper().getReferenceObject());
        b.append("]");
        return b.toString();
    }

    public SDSPath getLocationByNames() {
        return SDSUtilities.convertNodesPathToNamesPath(getAbsoluteLocation());
    }

    public IDataReference getReferenceWrapper() {
        return getNodeReference().getReferenceWrapper();
    }

    /**
     * Like the other delegating queries, this resolves the node afresh and can throw a
     * stale-context exception.
     */
    public Object getPropertiesBean() {
        return resolveThisNode().getPropertiesBean();
    }

    public boolean hasSecurityControls() {
        return resolveThisNode().hasSecurityControls();
    }

    public int getSecurityControlsCount() {
        return resolveThisNode().getSecurityControlsCount();
    }

    public List getSecurityControls() {
        return resolveThisNode().getSecurityControls();
    }

    public int getIndex(SDSReferencable child) {
        return resolveThisNode().getIndex(child);
    }

    public boolean isLeaf() {
        return resolveThisNode().isLeaf();
    }

    public int getChildCount() {
        return resolveThisNode().getChildCount();
    }

    /**
     * Gives null when the resolved node has no child of that name.
     */
    public SDSReferencable getNamedChild(String name) {
        SDSContextNode n = null;
        SDSReferencable rn = resolveThisNode().getNamedChild(name);
        if (rn != null) {
            SDSPath path = getAbsoluteLocation().pathByAddingChild(rn.getNodeReference());
            n = new SDSContextNode(path, m_directoryService);
        }
        return n;
    }

    public ISDSContextNode getChildContextNodeAt(int index) {
        return (ISDSContextNode) getChildAt(index);
    }

    /**
     * The resolved child is not kept; only its reference goes into the new handle's path.
     */
    public SDSReferencable getChildAt(int index) {
        SDSContextNode n = null;
        SDSReferencable rn = resolveThisNode().getChildAt(index);
        SDSPath path = getAbsoluteLocation().pathByAddingChild(rn.getNodeReference());
        n = new SDSContextNode(path, m_directoryService);
        return n;
    }

    public ISDSContextNode getChild(SDSReferencable node) {
        SDSContextNode n = null;
        // Membership is tested against the resolved node's current children, and the given node
        // itself, not its reference, is appended to the path.
        if (resolveThisNode().getChildren().contains(node)) {
            SDSPath path = getAbsoluteLocation().pathByAddingChild(node);
            n = new SDSContextNode(path, m_directoryService);
        }
        return n;
    }

    /**
     * Returns a new list of new handles each call, so changing it has no effect on the directory.
     */
    public List getChildren() {
        List resolved = resolveThisNode().getChildren();
        ArrayList contextNodes = new ArrayList(resolved.size());
        Iterator i = resolved.iterator();
        while (i.hasNext()) {
            SDSNodeReference nodeRef = ((SDSReferencable) i.next()).getNodeReference();
            SDSPath path = getAbsoluteLocation().pathByAddingChild(nodeRef);
            SDSContextNode n = new SDSContextNode(path, m_directoryService);
            contextNodes.add(n);
        }
        return contextNodes;
    }

    public String getName() {
        return resolveThisNode().getName();
    }

    /**
     * Turns the client's checked security and unknown-reference failures into unchecked stale
     * exceptions, so callers can use queries without a throws clause.
     */
    protected SDSNode resolveThisNode() throws SDSContextStaleException {
        SDSNode currentNode = null;
        try {
            currentNode = m_directoryService._getNode(getAbsoluteLocation());
        } catch (com.evneren.eportal.directory.SDSSecurityException sse) {
            throw new SDSContextStaleSecuredException();
        } catch (UnknownReferenceException sse) {
            throw new SDSContextStaleUnknownException();
        }
        return currentNode;
    }

    /**
     * Reads the path only and does not touch the directory, so it works even when the node can't
     * be resolved.
     */
    public SDSNodeReference getNodeReference() {
        return ((SDSReferencable) m_location.getLastPathComponent()).getNodeReference();
    }

    /**
     * Null for a handle with no parent path, as at a root; the parent handle is built from the
     * path prefix.
     */
    public ISDSContextNode getParentNode() {
        SDSContextNode parent = null;
        if (m_location != null) {
            if (m_location.getParentPath() != null) {
                parent = new SDSContextNode(m_location.getParentPath(), m_directoryService);
            }
        }
        return parent;
    }

    public SDSPath getAbsoluteLocation() {
        return m_location;
    }

    public boolean isFolder() {
        return resolveThisNode().isFolder();
    }

    public boolean isItem() {
        return resolveThisNode().isItem();
    }

    public SDSContextNode(SDSPath location, SDSDirectoryServiceClient directoryService) {
        // Splits the location into parent path and last component and hands them to the
        // three-argument constructor, which joins them again.
        this(location.getParentPath(), (SDSReferencable) location.getLastPathComponent(), directoryService);
    }

    /**
     * Returns a folder or item handle at the same location according to what the node resolves to
     * now, or this handle when it is neither.
     */
    public ISDSContextNode getSpecializedNode() {
        SDSContextNode contextNode = this;
        SDSNode realNode = resolveThisNode();
        if (realNode.isFolder()) {
            SDSFolder realFolder = (SDSFolder) realNode;
            contextNode = new SDSContextFolder(getAbsoluteLocation().getParentPath(), (SDSReferencable) getAbsoluteLocation().getLastPathComponent(), m_directoryService);

        } else if (realNode.isItem()) {
            SDSItem realItem = (SDSItem) realNode;
            contextNode = new SDSContextItem(getAbsoluteLocation().getParentPath(), (SDSReferencable) getAbsoluteLocation().getLastPathComponent(), m_directoryService);

        }
        return contextNode;
    }

    public SDSContextNode(SDSPath parentPath, SDSReferencable starter, SDSDirectoryServiceClient directoryService) {
        // With no parent the new path starts from the starter's reference; with a parent the
        // starter object itself is appended.
        if (parentPath != null)
            m_location = parentPath.pathByAddingChild(starter);
        else
            m_location = new SDSPath(starter.getNodeReference());
        m_directoryService = directoryService;
    }


}
