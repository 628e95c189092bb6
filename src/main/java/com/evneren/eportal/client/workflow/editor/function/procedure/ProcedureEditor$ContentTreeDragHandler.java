/*
 * Drag source for the editor's content tree that adds one rule to the base handler's check: a drag
 * may only start on a leaf node. Folder nodes therefore can never be dragged out of the tree.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.dnd.tree.TreeDragHandler;

import java.awt.Point;
import java.awt.dnd.DragGestureEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

class ProcedureEditor$ContentTreeDragHandler extends TreeDragHandler {
	final ProcedureEditor editor;
	public ProcedureEditor$ContentTreeDragHandler(ProcedureEditor editor, JTree tree) {
		super(tree);
		this.editor = editor;
	}
	
	/**
	 * override's {@link TreeDragHandler#isStartDragOk(DragGestureEvent)}
	 * to allow dragging only leaf nodes.
	 */
	public boolean isStartDragOk(DragGestureEvent e) {
		try {
			// The leaf test runs only when the base handler already allows the drag, so its own
			// rules still apply.
			boolean result = super.isStartDragOk(e);
			if (result == true) {
				Point location = e.getDragOrigin();
				// Finds the row at the point where the drag gesture began, not the current
				// selection, so the node under the cursor decides the result.
				TreePath selection = tree.getPathForLocation(location.x, location.y);
				// The leaf test goes to the tree model, the same test the selection listener uses.
				result = tree.getModel().isLeaf(selection.getLastPathComponent());
			}
			return result;
		} finally {
		}
	}
}
