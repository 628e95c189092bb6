/*
 * Breadth-first search that collects, as SDSPath objects, each descendant of a start path that
 * passes an SDSNodeTest and that the actor may read under an all-read action. Access checks go
 * through static helpers of the owning service, and child nodes are loaded through its
 * m_nodeDataManager. Call traverse after construction, then read getHits. A
 * SearchCancelAllException from the test ends the walk but keeps the hits found so far.
 */
package com.evneren.eportal.directory.impl;

import com.evneren.eportal.directory.SDSActionAllRead;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSNodeTest;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.SearchCancelAllException;
import com.evneren.eportal.directory.SearchCancelBranchException;
import com.evneren.eportal.user.Actor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SDSDirectoryServiceImpl$Traversal {
	private final SDSDirectoryServiceImpl owner;

	List m_hits;

    SDSNodeTest m_test;

    int m_depth;

    SDSPath m_startPath;

    Actor m_authenticatedActor;

    List getHits() {
        return m_hits;
    }

    /**
     * Breadth-first walk from the start path, collecting the paths of all
     * nodes that pass the test, down to m_depth levels (all levels if m_depth <= 0).
     */
    void traverse() {
        // Incremented before each level is scanned, so the start node's children are level 1.
        int currentLevel = 0;
        List pathsAtCurrentLevel = new ArrayList();
        List pathsAtNextLevel = new ArrayList();
        try {
            try {
                SDSActorActionContext actx = new SDSActorActionContext(this.m_authenticatedActor, new SDSActionAllRead());
                SDSDirectoryServiceImpl.checkStartPathAccess(owner, actx, this.m_startPath);
                // Only descendants are tested; the start node itself is never added to the hits.
                pathsAtCurrentLevel.add(this.m_startPath);
                while (pathsAtCurrentLevel.size() > 0) {
                    currentLevel++;
                    Iterator pathIter = pathsAtCurrentLevel.iterator();
                    while (pathIter.hasNext()) {
                        SDSPath parentPath = (SDSPath) pathIter.next();
                        SDSNode parent = (SDSNode) parentPath.getLastPathComponent();
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            // The child entry is only a reference, so the full node is fetched
                            // from the data manager before its path is built.
                            SDSNode child = owner.m_nodeDataManager.getNode(parent.getChildAt(i).getReferenceWrapper());
                            SDSPath p = parentPath.pathByAddingChild(child);
                            try {
                                // Both checks sit inside the per-child try, so a denied parent or
                                // child only skips that child, and the parent check repeats for
                                // every child.
                                SDSDirectoryServiceImpl.checkParentPathAccess(owner, actx, parentPath);
                                SDSDirectoryServiceImpl.checkPathAccess(owner, actx, p);
                                // skip nodes already on the path to avoid cycles
                                if (!parentPath.pathContains(child)) {
                                    try {
                                        if (this.m_test.testNode(this.m_authenticatedActor, child)) {
                                            this.m_hits.add(p);
                                        }
                                        // With m_depth 2, level-1 children are queued (1 < 2) but
                                        // level-2 grandchildren are only tested, not queued (2 < 2
                                        // is false); leaves are never queued.
                                        if ((currentLevel < this.m_depth || this.m_depth <= 0) && !child.isLeaf()) {
                                            pathsAtNextLevel.add(p);
                                        }
                                    }
                                    catch (SearchCancelBranchException sage) {
                                        // Cancelling a branch still records the node if the
                                        // exception says it passed, but its path is not queued, so
                                        // its descendants are skipped.
                                        if (sage.nodeTestResult()) {
                                            this.m_hits.add(p);
                                        }
                                    }
                                }
                            }
                            catch (SDSSecurityException sae) {
                                // children the actor may not access are skipped
                            }
                        }
                    }
                    // The next level becomes current; the loop ends when a level queues no paths.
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

    SDSDirectoryServiceImpl$Traversal(SDSDirectoryServiceImpl service, Actor authenticatedActor, SDSPath startPath, int depth, SDSNodeTest test) {
		m_depth = 0;

		owner = service;
		
        this.m_startPath = startPath;
        this.m_test = test;
        this.m_depth = depth;
        this.m_hits = new ArrayList();
        this.m_authenticatedActor = authenticatedActor;
    }
}
