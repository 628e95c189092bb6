/*
 * Acts as a client-side folder proxy built from a path, an optional referencable and a directory
 * service client. Each folder operation first resolves this node through the inherited
 * resolveThisNode, casts the result to SDSFolder and forwards the call with its arguments
 * unchanged. No state is kept here, so every result and side effect comes from the resolved
 * folder.
 */
package com.evneren.eportal.directory.client;

import com.evneren.eportal.directory.SDSFolder;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;

import java.util.List;

/**
 * Client proxy folder
 */
public class SDSContextFolder extends SDSContextNode implements SDSFolder {

    ////////////////////////////////////////////////////////////////////////////
    // Methods   - Creation                                                   //
    ////////////////////////////////////////////////////////////////////////////

    public SDSContextFolder(SDSPath location, SDSReferencable referencable, SDSDirectoryServiceClient dirSvc) {
        // Same as the constructor below, but it also hands the base class a referencable for this
        // path.
        super(location, referencable, dirSvc);
    }

    public SDSContextFolder(SDSPath location, SDSDirectoryServiceClient dirSvc) {
        super(location, dirSvc);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Methods   - Folder interface                                           //
    ////////////////////////////////////////////////////////////////////////////

    public SDSReferencable deleteChildAt(int idx) {

        // The cast throws ClassCastException if the path resolves to a node that is not a folder,
        // so this proxy only works for folder locations. Every folder method below repeats the
        // same resolve, cast and forward steps.
        SDSNode node = resolveThisNode();
        SDSFolder folder = (SDSFolder) node;
        return folder.deleteChildAt(idx);
    }

    public SDSReferencable deleteNamedChild(String name) {

        SDSNode node = resolveThisNode();
        SDSFolder folder = (SDSFolder) node;
        return folder.deleteNamedChild(name);
    }

    /**
     * The list is passed through as is, and its contents are checked, if at all, by the resolved
     * folder rather than here.
     */
    public void setChildren(List newChildren) {

        SDSNode node = resolveThisNode();
        SDSFolder folder = (SDSFolder) node;
        folder.setChildren(newChildren);
    }

    public void addChild(SDSReferencable newChild) {

        SDSNode node = resolveThisNode();
        SDSFolder folder = (SDSFolder) node;
        folder.addChild(newChild);
    }

    /**
     * The list is forwarded untouched, so how its entries are matched to contained nodes is
     * decided by the resolved folder.
     */
    public void setSecurityControlsForContainedNodes(List children) {

        SDSNode node = resolveThisNode();
        SDSFolder folder = (SDSFolder) node;
        folder.setSecurityControlsForContainedNodes(children);
    }

    public List getSecurityControlsForContainedNodes() {

        SDSNode node = resolveThisNode();
        SDSFolder folder = (SDSFolder) node;
        return folder.getSecurityControlsForContainedNodes();
    }
}
