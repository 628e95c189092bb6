/*
 * Static helpers for directory paths: they turn an SDSPath of node objects into a path of node
 * references, a path of names, or context nodes bound to a directory client, and they print a
 * subtree breadth-first. Each converter reads the components through getPath(), casts them to
 * SDSReferencable and uses getNodeReference(), so a component of any other type fails with a
 * ClassCastException. Name checks and parsing strings into paths are handed to NameChecker and
 * SDSPath.
 */
package com.evneren.eportal.directory;

import com.evneren.eportal.datamgr.DataReference;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.eportal.directory.client.SDSContextNode;
import com.evneren.eportal.directory.client.SDSContextStaleSecuredException;
import com.evneren.eportal.directory.client.SDSDirectoryServiceClient;
import com.evneren.eportal.directory.impl.SDSNodeTable;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.util.NameChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SDSUtilities {
    public static final String DM_NAME_SDSNODEDATAMANAGER = "SDSNodeDataManager";

    public static final boolean isValidNodeName(String name) {
        return NameChecker.isValidDirectoryName(name);
    }

    /**
     * Walks the subtree one depth at a time: currentNodes holds one level and nextNodes collects
     * its children, and the walk ends when a level yields no children. A stale-secured failure on
     * one child skips only that child. A failure on the child count skips the rest of that node's
     * children, but the node itself is still printed.
     */
    public static void dumpInfoDeep(DirectoryService dir, String path) throws UnknownReferenceException, SDSSecurityException {
        SDSDirectoryServiceClient client = (dir instanceof SDSDirectoryServiceClient) ? (SDSDirectoryServiceClient) dir : new SDSDirectoryServiceClient(dir, dir);
        // The node from the directory is cast to ISDSContextNode, so the walk follows context
        // nodes and their getChildAt results.
        ISDSContextNode node = (ISDSContextNode) dir.getNode(path);
        List currentNodes = new ArrayList();
        List nextNodes = new ArrayList();
        currentNodes.add(node);
        while (currentNodes.size() > 0) {
            Iterator nodesi = currentNodes.iterator();
            while (nodesi.hasNext()) {
                node = (ISDSContextNode) nodesi.next();
                try {
                    for (int i = 0; i < node.getChildCount(); i++) {
                        try {
                            nextNodes.add(node.getChildAt(i));
                        } catch (SDSContextStaleSecuredException stale) {
                            System.out.println(stale);
                        }
                    }
                } catch (SDSContextStaleSecuredException stale) {
                    System.out.println(stale);
                }
                // Each node prints on one line as its names path and reference id; items also get
                // their content reference.
                System.out.print("path: " + node.getAbsoluteLocation().toNamesPathString() + " reference:" + node.getNodeReference().getRefID());
                if (node.isItem()) {
                    // The specialized node of an item is cast to SDSItem to read which content it
                    // manages.
                    SDSItem item = (SDSItem) node.getSpecializedNode();
                    System.out.println(" managed item ref:" + item.getReferenceOfContent());
                    // Skipping the plain println keeps each item on a single line.
                    continue;
                }
                System.out.println();
            }
            // A fresh list for the next level keeps the level being read apart from the one being
            // filled.
            currentNodes = nextNodes;
            nextNodes = new ArrayList();
        }
        return;

    }

    /**
     * A null source gives null, an SDSNode is returned as it is, and any other referencable is
     * looked up in the table.
     */
    public static SDSNode nodeOf(SDSNodeTable s, SDSReferencable source) {
        SDSNode node = null;
        return (source != null) ? (source instanceof SDSNode) ? (SDSNode) source : s.lookup(source) : node;
    }

    /**
     * Builds one context node per component, and each one's path is the prefix of references up to
     * that component: [A, B, C] gives nodes at (A), (A, B) and (A, B, C). A null or empty path
     * gives null.
     */
    public static ISDSContextNode[] convertNodesPathToContextNodes(SDSPath path, SDSDirectoryServiceClient client) {
        ISDSContextNode[] nodes = null;
        if (path != null) {
            Object[] nodesPath = path.getPath();
            if (nodesPath.length > 0) {
                nodes = new ISDSContextNode[nodesPath.length];
                SDSPath currentPath = null;
                for (int i = 0; i < nodesPath.length; i++) {
                    SDSReferencable source = (SDSReferencable) nodesPath[i];
                    if (i == 0) {
                        currentPath = new SDSPath(source.getNodeReference());
                    } else {
                        currentPath = currentPath.pathByAddingChild(source.getNodeReference());
                    }
                    nodes[i] = new SDSContextNode(currentPath, client);
                }
            }
        }
        if (nodes != null) {
            for (int i = 0; i < nodes.length; i++) {
            }
        }
        return nodes;
    }

    /**
     * If the first component is already a context node, the path is returned unchanged. Otherwise
     * each component must be an SDSNode and is wrapped with its parent's location as prefix, so
     * the last wrapper's location spans the whole path. A null or empty path gives null.
     */
    public static SDSPath convertNodesPathToContextNodesPath(Actor actor, AuthenticationToken actorToken, SDSDirectoryServiceClient client, SDSPath path) {
        SDSPath contextNodesPath = null;
        if (path != null) {
            Object[] nodesPath = path.getPath();
            if (nodesPath.length > 0) {
                if (nodesPath[0] instanceof ISDSContextNode)
                    contextNodesPath = path;
                else {
                    Object[] contextPath = new Object[nodesPath.length];
                    ISDSContextNode parentNode = null;
                    for (int i = 0; i < nodesPath.length; i++) {
                        SDSNode refNode = (SDSNode) nodesPath[i];
                        // the first node has no parent and becomes the root of the path
                        SDSPath parentPath = (parentNode == null) ? null : parentNode.getAbsoluteLocation();
                        ISDSContextNode n = new SDSContextNode(parentPath, refNode, client);
                        parentNode = n;
                        contextPath[i] = n;
                    }
                    return new SDSPath(contextPath);
                }
            }
        }
        return contextNodesPath;
    }

    /**
     * Keeps every component, the root included, and swaps each for its node reference. A null path
     * gives null, and an empty path gives an empty references path.
     */
    public static SDSPath convertNodesPathToRefsPath(SDSPath path) {
        SDSPath s = null;
        if (path != null) {
            Object[] don = path.getPath();
            Object[] refs = new Object[don.length];
            for (int i = 0; i < don.length; i++) {
                SDSReferencable dn = (SDSReferencable) don[i];
                refs[i] = dn.getNodeReference();
            }
            return new SDSPath(refs);
        }
        return s;
    }

    /**
     * Drops the root component: [root, a, b] gives [name of a, name of b]. Paths of length 0 or 1
     * give null, not an empty path.
     */
    public static SDSPath convertNodesPathToNamesPath(SDSPath path) {
        SDSPath namesPath = null;
        if (path != null) {
            Object[] don = path.getPath();
            if (don.length > 1) {
                Object[] names = new Object[don.length - 1];
                for (int i = 1; i < don.length; i++) {
                    SDSReferencable dn = (SDSReferencable) don[i];
                    Object oo = dn.getNodeReference().getName();
                    names[i - 1] = oo;
                }
                return new SDSPath(names);
            }
        }
        return namesPath;

    }

    /**
     * Chooses by the last component of getRootPath(): a String, SDSNodeReference or DataReference
     * leaves the path as it is, and any other referencable is converted to references. Any other
     * component, null included, leaves the path unchanged.
     */
    public static SDSPath ensurePathIsLightweight(SDSPath path) {
        SDSPath lpath = path;
        if (path != null) {
            Object endob = path.getRootPath().getLastPathComponent();
            if (endob instanceof String) {
                lpath = path;
            } else if (endob instanceof SDSReferencable) {
                if (endob instanceof SDSNodeReference) {
                    lpath = path;
                } else if (endob instanceof DataReference) {
                    lpath = path;
                } else {
                    lpath = SDSUtilities.convertNodesPathToRefsPath(path);
                }
            }
        }
        return lpath;
    }

    /**
     * Any failure from SDSPath parsing passes to the caller as a checked Exception.
     */
    public static SDSPath convertStringsToNamesPath(String parentString, String childName) throws Exception {
        return SDSPath.createConcatenationOf(parentString, childName);
    }

    public static SDSPath convertStringToNamesPath(String name) throws Exception {
        return SDSPath.createFromAbsoluteString(name);
    }
}
