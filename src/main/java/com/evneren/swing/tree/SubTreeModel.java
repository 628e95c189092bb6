package com.evneren.swing.tree;

import java.util.Enumeration;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * SubTreeModel is used to make (virtual copies of) subtrees of another TreeModel.
 */
public class SubTreeModel implements TreeModel {

    /** Inner class listening to TreeModel events of the delegate. It passes all TreeModelEvents to this model's listeners after rebasing their paths to start at this model's root. */
    private class TreeModelHandler implements TreeModelListener {

        /** Take a TreePath and convert it to be relative to root of this model.
         * <p> If the root of this model is not a component of the path, the path is returned unchanged.
         * @return the rebased TreePath
         */
        private TreePath rebasePath(TreePath path) {
            // A null path, or a model with no root, passes through unchanged, so the event then
            // carries the delegate's full path.
            if (path == null || root == null) return path;

            // Example: path [A, B, C, D] with root B becomes [B, C, D]. If root X is not in the
            // path, [A, B, C, D] comes back unchanged.
            TreePath returnPath = path;
            int pathCount = path.getPathCount();
            for (int j = 0; j < pathCount; j++) {
                Object o = path.getPathComponent(j);
                // returnPath stays the very same object as path until root is met, so this
                // identity test means "root not reached yet". Every component after root is
                // appended.
                if (returnPath == path) {
                    // search for root of this model in the given path
                    if (root.equals(o)) returnPath = new TreePath(o);
                }else
                    returnPath = returnPath.pathByAddingChild(o);
            }
            return returnPath;
        }

        //Implements TreeModelListener.

        public void treeStructureChanged(TreeModelEvent e) {
            if (e == null) return;
            TreePath oldPath = e.getTreePath();
            TreePath newPath = rebasePath(oldPath);
            // Only the path is rebased. Source, child indices and children are passed on as the
            // delegate sent them.
            fireTreeStructureChanged(new TreeModelEvent(e.getSource(), newPath, e.getChildIndices(), e.getChildren()));
        }
        public void treeNodesRemoved(TreeModelEvent e) {
            if (e == null) return;
            TreePath oldPath = e.getTreePath();
            TreePath newPath = rebasePath(oldPath);
            fireTreeNodesRemoved(new TreeModelEvent(e.getSource(), newPath, e.getChildIndices(), e.getChildren()));
        }
        public void treeNodesInserted(TreeModelEvent e) {
            if (e == null) return;
            TreePath oldPath = e.getTreePath();
            TreePath newPath = rebasePath(oldPath);
            fireTreeNodesInserted(new TreeModelEvent(e.getSource(), newPath, e.getChildIndices(), e.getChildren()));
        }
        public void treeNodesChanged(TreeModelEvent e) {
            if (e == null) return;
            TreePath oldPath = e.getTreePath();
            TreePath newPath = rebasePath(oldPath);
            fireTreeNodesChanged(new TreeModelEvent(e.getSource(), newPath, e.getChildIndices(), e.getChildren()));
        }
    }

    /**
     * TreeNode to use when setRoot is supplied with null or a TreeNode which is not a descendant of the original TreeModel root node. Used to prevent the SubTreeModel from ever having getRoot return null.
     */
    private static class NullTreeNode implements TreeNode {

        public Enumeration children() {
            return null;
        }
        /**
         * An empty model shows this as one childless leaf with no parent.
         */
        public boolean isLeaf() {
            return true;
        }
        public boolean getAllowsChildren() {
            return false;
        }
        public int getIndex(TreeNode node) {
            return -1;
        }
        public TreeNode getParent() {
            return null;
        }
        public int getChildCount() {
            return 0;
        }
        public TreeNode getChildAt(int childIndex) {
            return null;
        }
    }

    /** static Class variables used to cache TreeModelListener class objects for listener notification. */
    static Class treeModelListenerClass;
    
    /** The TreeModel this model is a subtree of */
    protected TreeModel delegate;

    /** Listeners registered for TreeModelEvent notifications */
    protected EventListenerList listenerList;

    /** Root of this subtree.  If null then this model acts like an empty TreeModel */
    protected TreeNode root;
    
    /** Non-null constant tree node to return if this TreModel is set to an empty tree (by supplying null or a TreeNode which is not a descendant) */
    protected static final NullTreeNode EMPTY_NODE = new NullTreeNode();

    /**
     * Wraps the checked ClassNotFoundException in an Error, so the inline class lookups in the
     * fire and listener methods need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The listener list is a flat array of (class, listener) pairs. The loop steps by two from the
     * end, so the last added listener is notified first. With two listeners the array has length 4
     * and i takes 2, then 0. The class is compared by identity and cached in
     * treeModelListenerClass after the first lookup.
     */
    protected void fireTreeStructureChanged(TreeModelEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==(treeModelListenerClass == null ? treeModelListenerClass = classForName("javax.swing.event.TreeModelListener") : treeModelListenerClass))
                ((TreeModelListener)listeners[i+1]).treeStructureChanged(e);
        }
    }

    protected void fireTreeNodesRemoved(TreeModelEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==(treeModelListenerClass == null ? treeModelListenerClass = classForName("javax.swing.event.TreeModelListener") : treeModelListenerClass))
                ((TreeModelListener)listeners[i+1]).treeNodesRemoved(e);
        }
    }

    protected void fireTreeNodesInserted(TreeModelEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==(treeModelListenerClass == null ? treeModelListenerClass = classForName("javax.swing.event.TreeModelListener") : treeModelListenerClass))
                ((TreeModelListener)listeners[i+1]).treeNodesInserted(e);
        }
    }

    protected void fireTreeNodesChanged(TreeModelEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==(treeModelListenerClass == null ? treeModelListenerClass = classForName("javax.swing.event.TreeModelListener") : treeModelListenerClass))
                ((TreeModelListener)listeners[i+1]).treeNodesChanged(e);
        }
    }

    /** Builds the parents of node up to and including the root node of the delegate model and then adds the node itself passed in as an argument.
     * Returns the path in an array.
     * @param node the TreeNode to use as the child of the last path component
     * @param depth an int giving the number of steps already taken towards the root
     */
    protected TreeNode[] getPathToRoot(TreeNode node, int depth) {
        // Recurses up the parent chain, counting nodes in depth. The array is allocated only at
        // the top, once its length is known, and each frame writes its node counting back from the
        // end. Example: delegate root R, child A, grandchild B: the calls reach R with depth 3, so
        // R goes to index 0, A to 1 and B to 2.
        TreeNode[] retNodes;
        if (node == null) {
            // A null node at depth 0 was passed in directly, so there is no path. A null parent
            // higher up means the chain ended without meeting the delegate root. The array is then
            // headed by the topmost ancestor, not by that root.
            if (depth == 0)
                return null;
            else
                retNodes = new TreeNode[depth];
        } else {
            depth++;
            // The delegate root is matched by identity here.
            if (node == delegate.getRoot())
                retNodes = new TreeNode[depth];
            else
                retNodes = getPathToRoot(node.getParent(), depth);
            retNodes[retNodes.length - depth] = node;
        }
        return retNodes;
    }

    /** Returns the path from the root of the delegate model to node.
     * @param node the TreeNode to use as the last element in the path
     */
    protected TreeNode[] getPathToRoot(TreeNode node) {
        return getPathToRoot(node, 0);
    }

    /**
     * Notify all listeners that have registered interest for notification on this event type that the structure below node has changed.
     * 
     * @param node the TreeNode whose subtree has changed
     * @see EventListenerList
     */
    public void nodeStructureChanged(TreeNode node) {
        if (node == null) return;
        TreeModelEvent e = new TreeModelEvent(this, new TreePath(node), null, null);
        fireTreeStructureChanged(e);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(treeModelListenerClass == null ? treeModelListenerClass = classForName("javax.swing.event.TreeModelListener") : treeModelListenerClass, l);
    }

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(treeModelListenerClass == null ? treeModelListenerClass = classForName("javax.swing.event.TreeModelListener") : treeModelListenerClass, l);
    }

    public int getIndexOfChild(Object parent, Object child) {
        // With no root this model answers as an empty tree. Otherwise the call goes straight to
        // the delegate, with no check that the node lies under root.
        if (root == null) return -1;
        return delegate.getIndexOfChild(parent, child);
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        delegate.valueForPathChanged(path, newValue);
    }

    public boolean isLeaf(Object node) {
        if (root == null) return true;
        return delegate.isLeaf(node);
    }

    public int getChildCount(Object parent) {
        if (root == null) return 0;
        return delegate.getChildCount(parent);
    }

    public Object getChild(Object parent, int index) {
        if (root == null) return null;
        return delegate.getChild(parent, index);
    }

    public Object getRoot() {
        // Never returns null: an empty model yields the shared EMPTY_NODE.
        if (root == null) return EMPTY_NODE;
        return root;
    }

    /**
     * Sets the root to be newRoot and fires a nodeStructureChanged() at the new root to indicate old have been obliterated. If newRoot is not in the delegate tree model the root is cleared. Calling setRoot(null) effectively erases the showing tree as getRoot() will return a non-null NullTreeNode and isLeaf() will return true.
     * 
     * @param newRoot the new TreeNode we are to use as the root of our tree
     */
    public void setRoot(Object newRoot) {
        // Cleared first, so a rejected node, a non-TreeNode or null leaves the model empty rather
        // than keeping the old root.
        root = null;
        if (newRoot instanceof TreeNode) {
            TreeNode[] pathNodes = getPathToRoot((TreeNode)newRoot);
            // Accepted only if the parent chain of newRoot ends at the delegate root. pathNodes[0]
            // is the topmost ancestor found.
            if (pathNodes != null && pathNodes[0].equals(delegate.getRoot()))
                root = (TreeNode)newRoot;
        }
        // Fired at getRoot(), which is EMPTY_NODE when newRoot was rejected. The cast holds
        // because root and EMPTY_NODE are both TreeNodes.
        nodeStructureChanged((TreeNode)getRoot());
    }

    /**
     * Creates a new SubTreeModel using delegate's tree model and whose root is root
     * 
     * @param delegate the tree model we are subsetting. Never null.
     * @param root a node descended from the root of delegate; if null, the root of delegate is used when it is a TreeNode
     */
    public SubTreeModel(TreeModel delegate, TreeNode root) {
        if (delegate == null) throw new IllegalArgumentException("Delegate TreeModel may not be null");
        this.delegate = delegate;
        // A null root falls back to the delegate root when that is a TreeNode; otherwise the model
        // starts empty. A non-null root is kept without the ancestry check that setRoot makes.
        if (root == null && this.delegate.getRoot() instanceof TreeNode)
            this.root = (TreeNode)this.delegate.getRoot();
        else
            this.root = root;
        // listenerList must exist before the handler is registered, since every delegate event is
        // refired through it.
        listenerList = new EventListenerList();
        this.delegate.addTreeModelListener(new TreeModelHandler());
    }

    public SubTreeModel(TreeModel delegate) {
        this(delegate, null);
    }
}
