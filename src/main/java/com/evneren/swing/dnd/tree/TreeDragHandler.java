package com.evneren.swing.dnd.tree;

import com.evneren.awt.dnd.BasicDragGestureListener;
import com.evneren.awt.dnd.DragHandler;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Makes a JTree a drag source: a drag that starts on a node carries that node's TreePath in a
 * TreePathTransferable. Subclasses narrow which nodes may be dragged through isStartDragOk.
 */
public class TreeDragHandler
    implements DragHandler
{
    protected JTree tree;

    /**
     * A drag may start only on a node of the tree.
     */
    public boolean isStartDragOk(DragGestureEvent e)
    {
        return getPath(e) != null;
    }

    public Transferable getTransferable(DragGestureEvent e)
    {
        return new TreePathTransferable(getPath(e));
    }

    /**
     * The path of the node under the drag's origin, or null.
     */
    protected TreePath getPath(DragGestureEvent e)
    {
        Point origin = e.getDragOrigin();
        return tree.getPathForLocation(origin.x, origin.y);
    }

    /**
     * Registers itself as the tree's drag handler.
     */
    public TreeDragHandler(JTree tree)
    {
        if (tree == null)
        {
            throw new IllegalArgumentException("JTree can not be null");
        }
        this.tree = tree;
        BasicDragGestureListener.createDragSource(tree, this);
    }
}
