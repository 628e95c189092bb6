/*
 * Breadth-first search from a start path on behalf of an actor, returning each hit in the detail
 * the SDSNodeTest asks for: an SDSPath, an SDSNode, or an SDSItemImpl with its content loaded.
 * Besides collecting hits, it prunes what the actor may not read by removing children from a
 * parent's children list or clearing that list, so the visited nodes are changed in place. Call
 * traverse after construction, then read getHits; a SearchCancelAllException ends the walk and
 * keeps the hits so far.
 */
package com.evneren.eportal.directory.impl;

import com.evneren.eportal.directory.SDSActionReadItem;
import com.evneren.eportal.directory.SDSActionReadNode;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSNodeTest;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.SearchCancelAllException;
import com.evneren.eportal.directory.SearchCancelBranchException;
import com.evneren.eportal.user.Actor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SDSDirectoryServiceImpl$Traversal2 {
	private final SDSDirectoryServiceImpl owner;

	/**
	 * Holds a mix of SDSPath and SDSNode objects, depending on the detail chosen for each hit.
	 */
	List m_hits;

    SDSNodeTest m_test;

    int m_depth;

    SDSPath m_startPath;

    Actor m_authenticatedActor;

    List getHits() {
        return m_hits;
    }

    /**
     * Breadth-first walk from the start path. Depending on the detail the test
     * asks for, a hit is recorded as its path, its node, or its node with the
     * item retrieved. Children the actor may not read are removed.
     */
    void traverse() {
        int currentLevel = 0;
        List pathsAtCurrentLevel = new ArrayList();
        List pathsAtNextLevel = new ArrayList();
        try {
            try {
                SDSActorActionContext actx = new SDSActorActionContext(this.m_authenticatedActor, new SDSActionReadNode());
                SDSDirectoryServiceImpl.checkStartPathAccess(owner, actx, this.m_startPath);
                pathsAtCurrentLevel.add(this.m_startPath);
                // The start node is not passed to testNode; it is added as a node whenever its
                // desired detail is 1 or more.
                SDSNode firstItem = (SDSNode)this.m_startPath.getLastPathComponent();
                if (this.m_test.desiredDetailForNode(this.m_authenticatedActor, firstItem) >= 1) {
                    this.m_hits.add(firstItem);
                }
                // Unlike actx, which checks node reads only, actx2 also requires item reads and
                // guards only the loading of item content.
                SDSActorActionContext actx2 = new SDSActorActionContext(this.m_authenticatedActor, new SDSActionReadNode());
                actx2.addAction(new SDSActionReadItem());
                while (pathsAtCurrentLevel.size() > 0) {
                    currentLevel++;
                    Iterator pathIter = pathsAtCurrentLevel.iterator();
                    while (pathIter.hasNext()) {
                        SDSPath parentPath = (SDSPath) pathIter.next();
                        SDSNode parent = (SDSNode)parentPath.getLastPathComponent();
                        try {
                            // Checked once per parent before its children are walked; a denial
                            // clears the parent's children list at the outer catch, so the node
                            // then reads as having no children.
                            SDSDirectoryServiceImpl.checkParentPathAccess(owner, actx, parentPath);
                            // The live children list is iterated so that denied children can be
                            // dropped through childIter.remove while the walk continues.
                            Iterator childIter = parent.getChildren().iterator();
                            while (childIter.hasNext()) {
                                SDSNode child = owner.m_nodeDataManager.getNode(((SDSReferencable)childIter.next()).getReferenceWrapper());
                                SDSPath p = parentPath.pathByAddingChild(child);
                                try {
                                    SDSDirectoryServiceImpl.checkPathAccess(owner, actx, p);
                                    // skip nodes already on the path to avoid cycles
                                    if (!parentPath.pathContains(child)) {
                                        try {
                                            if (this.m_test.testNode(this.m_authenticatedActor, child)) {
                                                // Detail 0 or less records the path, 1 or 2 the node
                                                // alone, and 3 or more the node with item content;
                                                // for example, detail 2 adds the child node without
                                                // loading anything.
                                                int desiredDetail = this.m_test.desiredDetailForNode(this.m_authenticatedActor, child);
                                                if (desiredDetail <= 0) {
                                                    this.m_hits.add(p);
                                                } else if (desiredDetail <= 2) {
                                                    this.m_hits.add(child);
                                                } else if (desiredDetail >= 3) {
                                                    // Only items have content; a folder at detail 3 or
                                                    // more is added as a plain node.
                                                    if (child.isItem()) {
                                                        // If item reads are denied, setItem(null) marks
                                                        // retrieval as done with no content, so
                                                        // hasRetrievedItem is true and getItem is null, and
                                                        // the node is still added.
                                                        try {
                                                            SDSDirectoryServiceImpl.checkPathAccess(owner, actx2, p);
                                                            SDSDirectoryServiceImpl.retrieveItem(owner, (SDSItemImpl)child, this.m_authenticatedActor, p);
                                                        }
                                                        catch (SDSSecurityException sae) {
                                                            ((SDSItemImpl)child).setItem(null);
                                                        }
                                                    }
                                                    this.m_hits.add(child);
                                                }
                                            }
                                            // With m_depth 1, children are tested but none are
                                            // queued; m_depth 0 or less has no limit.
                                            if ((currentLevel < this.m_depth || this.m_depth <= 0) && !child.isLeaf()) {
                                                pathsAtNextLevel.add(p);
                                            }
                                        }
                                        catch (SearchCancelBranchException sage) {
                                            // A cancelled branch records its path rather than a
                                            // node, whatever the desired detail, and its
                                            // descendants are not visited.
                                            if (sage.nodeTestResult()) {
                                                this.m_hits.add(p);
                                            }
                                        }
                                    }
                                }
                                catch (SDSSecurityException sae) {
                                    // The denied child is taken out of the parent's own children
                                    // list, not just skipped.
                                    childIter.remove();
                                }
                            }
                        }
                        catch (SDSSecurityException sae) {
                            parent.getChildren().clear();
                        }
                    }
                    pathsAtCurrentLevel = pathsAtNextLevel;
                    pathsAtNextLevel = new ArrayList();
                }
            }
            catch (SDSSecurityException sae) {
                // a security failure outside a single child ends the search
            }
        }
        catch (SearchCancelAllException searchCancelAllException) {
        }
    }

    SDSDirectoryServiceImpl$Traversal2(SDSDirectoryServiceImpl service, Actor authenticatedActor, SDSPath startPath, int depth, SDSNodeTest test) {
		m_depth = 0;

		owner = service;

		this.m_startPath = startPath;
        this.m_test = test;
        this.m_depth = depth;
        this.m_hits = new ArrayList();
        this.m_authenticatedActor = authenticatedActor;
    }
}
