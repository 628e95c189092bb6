/*
 * Holds one node of a directed graph in which a node may have several parents, with ordered lists
 * of in-nodes and out-nodes. Every add or insert also links the other node back to this one:
 * addInNode and addOutNode call each other, and the duplicate check is what ends that mutual call.
 * Removal changes only this node's own list. addInNode ignores a node that is already a
 * descendant, and addOutNode ignores one that is already an ancestor; both use the recursive
 * descendant search. Roots, siblings and paths to the root are found by walking these lists. The
 * other fields are layout data that callers set and read.
 */
package com.evneren.swing.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

public class DirectedGraphNode {
    private boolean visited;
    private int height;
    private int width;
    private int yPosition;
    private int xPosition;
    /**
     * Holds boxed Integer values in the order they were added; the last entry is the one that the
     * *LastXPosition methods read and adjust.
     */
    private List xPositions;
    private int medianOrderValue;
    private boolean isDummy;
    private int order;
    private int level;
    private Object userObject;
    private List outNodes;
    private List inNodes;


    public int getLevel() {
        return level;
    }


    public void setLevel(int level) {
        this.level = level;
    }


    public Object getUserObject() {
        return userObject;
    }


    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }


    /**
     * The iterator runs over the live list, so removing through it changes this node's in-nodes
     * without changing the parent's out-nodes.
     */
    public Iterator inNodes() {
        return inNodes.listIterator();
    }


    public Iterator outNodes() {
        return outNodes.listIterator();
    }


    @Override
    public String toString() {
        // A node with no user object falls back to Object's identity string, even when it is
        // marked as a dummy.
        if (userObject == null)
            return super.toString();
        else if (isDummy())
            return "Dummy " + userObject.toString();
        else
            return userObject.toString();
    }


    public void removeAllInNodes() {
        // iterate over a copy, since removal modifies the list
        DirectedGraphNode[] parents = getInNodes();
        // removeInNode edits only this node's list, so each former parent still lists this node
        // among its out-nodes.
        for (int parentIndex = 0; parentIndex < parents.length; parentIndex++)
            removeInNode(parents[parentIndex]);
    }


    public void removeAllOutNodes() {
        // iterate over a copy, since removal modifies the list
        DirectedGraphNode[] children = getOutNodes();
        // As with the in-nodes, each former child keeps this node in its own in-node list.
        for (int childIndex = 0; childIndex < children.length; childIndex++)
            removeOutNode(children[childIndex]);
    }


    public boolean isRoot() {
        return inNodes.size() == 0;
    }


    public boolean isNodeSibling(DirectedGraphNode anotherNode) {
        if (anotherNode == null)
            return false;
        else if (isRoot())
            return false;  //root is NOT a sibling
        else {
            DirectedGraphNode[] parents = getInNodes();
            // Passing this node itself returns true for any non-root node, since each of its
            // parents lists it.
            for (int parentIndex = 0; parentIndex < parents.length; parentIndex++) {
                if (parents[parentIndex].isNodeOutNode(anotherNode))
                    return true;
            }
            return false;
        }
    }


    public boolean isNodeRelated(DirectedGraphNode anotherNode) {
        // Both roots come from getRoot, which follows only first in-nodes. So two nodes that share
        // an ancestor only through a later parent compare unequal here.
        return anotherNode != null && getRoot().equals(anotherNode.getRoot());
    }


    public boolean isNodeOutNode(DirectedGraphNode aNode) {
        return outNodes.contains(aNode);
    }


    public boolean isNodeDescendant(DirectedGraphNode descendant) {
        // Searches depth-first over the out-nodes and stops at the first child whose subtree holds
        // the target. A leaf or a null target gives false at once.
        if (this.isLeaf() || descendant == null)
            return false;
        else if (isNodeOutNode(descendant))
            return true;
        else {
            DirectedGraphNode[] children = getOutNodes();
            boolean hasDescendant = false;
            int counter = 0;
            while (counter < children.length && !hasDescendant)
                hasDescendant = children[counter++].isNodeDescendant(descendant);
            return hasDescendant;

        }
    }


    public boolean isNodeAncestor(DirectedGraphNode anotherNode) {
        if (anotherNode == null)
            return false;
        else
            return anotherNode.isNodeDescendant(this);
    }


    public boolean isLeaf() {
        return outNodes.size() == 0;
    }


    /**
     * return the number of other out-nodes of this node's in-nodes, counted once per in-node.
     * This value is 0 if this node is a root.
     */
    public int getSiblingCount() {
        // Example: in-nodes with 3 and 2 out-nodes give 2 + 1 = 3. A node that shares both parents
        // with this one is counted twice.
        int count = 0;
        if (getInNodeCount() == 0) {
            //nothing to do
        } else {
            DirectedGraphNode[] parents = getInNodes();
            for (int parentIndex = 0; parentIndex < parents.length; parentIndex++) {
                count += parents[parentIndex].getOutNodeCount() - 1;
            }
        }
        return count;
    }


    DirectedGraphNode getRoot() {
        // follows the first in-node upwards until there is none
        DirectedGraphNode trace = this;
        DirectedGraphNode previous;
        do {
            previous = trace;
            trace = trace.getInNodeAt(0);
        }
        while (trace != null);
        return previous;
    }


    public TreePath[] getPathsToRoot() {
        // A root gets one path here, while numberOfPathsToRoot returns 0 for a root. The array
        // sizing below is used only for non-root nodes.
        if (getInNodeCount() == 0) {
            //this is a root node, so there's only one path--the path to self.
            TreePath[] path = new TreePath[1];
            path[0] = new TreePath(this);
            return path;
        }

        TreePath[] paths = new TreePath[this.numberOfPathsToRoot()];
        int pathCount = 0;  //used as an index
        DirectedGraphNode[] parents = this.getInNodes();
        int j, k;
        TreePath[] temp;
        Object[] path;
        Object[] newPath;
        for (j = 0; j < parents.length; j++) {
            temp = parents[j].getPathsToRoot();
            // Each of a parent's paths is extended by this node. The pathCount bound keeps every
            // write inside the array sized by numberOfPathsToRoot.
            for (k = 0; k < temp.length && pathCount < paths.length; k++, pathCount++) {
                path = temp[k].getPath();
                newPath = new Object[path.length + 1];
                for (int x = 0; x < path.length; x++)
                    newPath[x] = path[x];
                newPath[newPath.length - 1] = this;
                paths[pathCount] = new TreePath(newPath);
            }
        }
        return paths;
    }


    public int numberOfPathsToRoot() {
        int numberOfPaths = 0;
        if (getInNodeCount() == 0) {
            //this is a root node, so no paths lead above it.
            return numberOfPaths;
        } else {
            DirectedGraphNode[] parents = this.getInNodes();
            for (int x = 0; x < parents.length; x++) {
                // A root parent adds exactly one path, matching the single path that
                // getPathsToRoot returns for a root. Example: parents A (a root) and B (whose only
                // parent is A) give 1 + 1 = 2 paths, [A, this] and [A, B, this].
                if (parents[x].getInNodeCount() == 0)
                    numberOfPaths++;
                else
                    numberOfPaths += parents[x].numberOfPathsToRoot();
            }
        }
        return numberOfPaths;
    }


    public int getInNodeIndex(DirectedGraphNode aNode) {
        return inNodes.indexOf(aNode);
    }


    public int getOutNodeIndex(DirectedGraphNode aNode) {
        return outNodes.indexOf(aNode);
    }


    public DirectedGraphNode getInNodeBefore(DirectedGraphNode aNode) {
        // size() marks a node that is not in the list. A node at index 0 gives -1, so both the
        // first node and an unknown node return null.
        int indexOfNodeBefore = inNodes.size();  //marks "not found"
        if (inNodes.contains(aNode))
            indexOfNodeBefore = getInNodeIndex(aNode) - 1;
        if (indexOfNodeBefore < 0 || indexOfNodeBefore == inNodes.size())
            return null;
        else
            return (DirectedGraphNode) inNodes.get(indexOfNodeBefore);
    }


    public DirectedGraphNode getOutNodeBefore(DirectedGraphNode aNode) {
        int indexOfNodeBefore = outNodes.size();  //marks "not found"
        if (outNodes.contains(aNode))
            indexOfNodeBefore = outNodes.indexOf(aNode) - 1;
        if (indexOfNodeBefore == outNodes.size() || indexOfNodeBefore < 0)
            return null;
        else
            return (DirectedGraphNode) outNodes.get(indexOfNodeBefore);
    }


    public DirectedGraphNode getInNodeAfter(DirectedGraphNode aNode) {
        // -1 marks a node that is not in the list. The last node gives size(), so both cases
        // return null.
        int indexOfNodeAfter = -1;
        if (inNodes.contains(aNode))
            indexOfNodeAfter = inNodes.indexOf(aNode) + 1;
        if (indexOfNodeAfter == -1 || indexOfNodeAfter >= inNodes.size())
            return null;
        else
            return (DirectedGraphNode) inNodes.get(indexOfNodeAfter);
    }


    public DirectedGraphNode getOutNodeAfter(DirectedGraphNode aNode) {
        int indexOfNodeAfter = -1;
        if (outNodes.contains(aNode))
            indexOfNodeAfter = outNodes.indexOf(aNode) + 1;
        if (indexOfNodeAfter == -1 || indexOfNodeAfter >= outNodes.size())
            return null;
        else
            return (DirectedGraphNode) outNodes.get(indexOfNodeAfter);
    }


    public DirectedGraphNode removeInNodeAt(int index) {
        // Out-of-range indexes return null instead of throwing. This includes the -1 that
        // removeInNode passes for a node that is not in the list.
        if (index < 0 || index > inNodes.size() - 1)
            return null;
        else
            return (DirectedGraphNode) inNodes.remove(index);
    }


    public DirectedGraphNode removeInNode(DirectedGraphNode aNode) {
        int nodeIndex = inNodes.indexOf(aNode);
        return removeInNodeAt(nodeIndex);

    }


    public DirectedGraphNode removeOutNodeAt(int index) {

        // Follows the same range rule as removeInNodeAt; the child keeps this node as one of its
        // in-nodes.
        if (index < 0 || index > outNodes.size() - 1)
            return null;
        else
            return (DirectedGraphNode) outNodes.remove(index);
    }


    public DirectedGraphNode removeOutNode(DirectedGraphNode aNode) {
        int nodeIndex = outNodes.indexOf(aNode);
        return removeOutNodeAt(nodeIndex);
    }


    public DirectedGraphNode getInNodeAt(int index) {
        // Returns null when the index is out of range; getRoot relies on this to stop at a node
        // with no in-nodes.
        if (index < 0 || index > getInNodeCount() - 1)
            return null;
        else
            return (DirectedGraphNode) inNodes.get(index);
    }


    public DirectedGraphNode getOutNodeAt(int index) {
        if (index < 0 || index > getOutNodeCount() - 1)
            return null;
        else
            return (DirectedGraphNode) outNodes.get(index);
    }


    public DirectedGraphNode[] getOutNodes() {
        // Returns a new array, so callers can change the graph while looping over it, as
        // removeAllOutNodes does.
        DirectedGraphNode[] temp = new DirectedGraphNode[outNodes.size()];
        outNodes.toArray(temp);
        return temp;
    }


    public DirectedGraphNode[] getInNodes() {
        DirectedGraphNode[] temp = new DirectedGraphNode[inNodes.size()];
        inNodes.toArray(temp);
        return temp;
    }


    public int getInNodeCount() {
        return inNodes.size();
    }


    public int getOutNodeCount() {
        return outNodes.size();
    }


    public void insertInNode(DirectedGraphNode newNode, int insertIndex) {
        // Adding a descendant as a parent would close a cycle, so the call is ignored without any
        // signal.
        if (isNodeDescendant(newNode))
            return;
        if (inNodes.contains(newNode))
            return;
        // insertIndex must lie in 0..size(). The link back on the parent is added at the end of
        // its out-nodes, not at any given index.
        inNodes.add(insertIndex, newNode);
        newNode.addOutNode(this);
    }


    public void insertOutNode(DirectedGraphNode newNode, int insertIndex) {
        if (isNodeAncestor(newNode))
            return;
        if (outNodes.contains(newNode))
            return;
        outNodes.add(insertIndex, newNode);
        newNode.addInNode(this);
    }


    public void addInNode(DirectedGraphNode newNode) {
        if (isNodeDescendant(newNode))
            return;
        // This duplicate check ends the mutual recursion: addOutNode on the new parent calls back
        // here, finds the node already listed and returns.
        if (inNodes.contains(newNode))
            return;
        inNodes.add(newNode);
        newNode.addOutNode(this);

    }


    public void addOutNode(DirectedGraphNode newNode) {
        // Works like addInNode in reverse: an ancestor cannot become a child, and the duplicate
        // check below stops the call back from newNode.addInNode.
        if (isNodeAncestor(newNode))
            return;
        if (outNodes.contains(newNode))
            return;
        outNodes.add(newNode);
        newNode.addInNode(this);
    }


    public void setHeight(int height) {
        this.height = height;
    }


    public int getHeight() {
        return height;
    }


    public void setWidth(int width) {
        this.width = width;
    }


    public int getWidth() {
        return width;
    }


    public int getY() {
        return yPosition;
    }


    public void setYPosition(int y) {
        yPosition = y;
    }


    public int[] getXPositions() {
        int[] xPos = new int[xPositions.size()];
        int x = 0;
        for (Iterator pos = xPositions.iterator();
             pos.hasNext();
             x++) {
            xPos[x] = ((Integer) pos.next()).intValue();
        }
        return xPos;
    }


    /**
     * Integer division truncates, so positions 10 and 21 average to 15. With no positions
     * recorded, the division by zero throws ArithmeticException.
     */
    public int getAverageXPosition() {
        int total = 0;
        for (Iterator pos = xPositions.iterator();
             pos.hasNext();
             ) {
            total += ((Integer) pos.next()).intValue();
        }
        return (total / xPositions.size());
    }


    public void adjustLastXPosition(int adjust) {
        // Replaces the last entry with its adjusted value, so [10, 40] with adjust 5 becomes [10,
        // 45]. An empty list makes remove(-1) throw.
        Integer last = (Integer) xPositions.remove(xPositions.size() - 1);
        xPositions.add(new Integer(last.intValue() + adjust));
    }


    public int getLastXPosition() {
        return ((Integer) xPositions.get(xPositions.size() - 1)).intValue();
    }


    public void addXPosition(int x) {
        xPositions.add(new Integer(x));
    }


    public boolean visited() {
        return visited;
    }


    public void setVisited(boolean visited) {
        this.visited = visited;
    }


    public void setOrder(int order) {
        this.order = order;
    }


    public int getOrder() {
        return order;
    }


    public int getX() {
        return xPosition;
    }


    public void setXPosition(int x) {
        xPosition = x;
    }


    public boolean isDummy() {
        return isDummy;
    }


    public void setDummy(boolean isDummy) {
        this.isDummy = isDummy;
    }


    public DirectedGraphNode(DirectedGraphNode[] theParents, DirectedGraphNode[] theChildren, Object someUserData) {
        // Both lists must exist before the loops, because addInNode and addOutNode read and update
        // them on this node and on the other node.
        this.inNodes = new ArrayList();
        outNodes = new ArrayList();
        if (theParents != null) {
            for (int parentIndex = 0; parentIndex < theParents.length; parentIndex++)
                this.addInNode(theParents[parentIndex]);
        }
        if (theChildren != null) {
            for (int childIndex = 0; childIndex < theChildren.length; childIndex++)
                this.addOutNode(theChildren[childIndex]);
        }
        userObject = someUserData;
        // level starts at Integer.MIN_VALUE and the y position at -1 until a caller sets them.
        level = Integer.MIN_VALUE;
        xPositions = new ArrayList(20);
        yPosition = -1;
    }


    public DirectedGraphNode(DirectedGraphNode[] theParents, DirectedGraphNode[] theChildren) {
        this(theParents, theChildren, null);
    }


    public DirectedGraphNode(Object someUserData) {
        this(null, null, someUserData);
    }


    public DirectedGraphNode() {
        this(null, null, null);
    }
}
