/*
 * Drag source for the public content tree. A drag may start only when the base TreeDragHandler
 * allows it and the node under the drag origin is a leaf in the tree model, so only individual
 * content items, not folders, begin a drag.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.dnd.tree.TreeDragHandler;

import java.awt.Point;
import java.awt.dnd.DragGestureEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

class ContentTreeDragHandler extends TreeDragHandler {
	private final ProcedureEditor procedureEditor;

	public boolean isStartDragOk(final DragGestureEvent evt) {
		boolean isOk = super.isStartDragOk(evt);

		if (isOk) {
			final Point point = evt.getDragOrigin();
			final TreePath treePath = tree.getPathForLocation(point.x, point.y);
			// Only the node at the drag origin is tested, not the whole selection.
			isOk = tree.getModel().isLeaf(treePath.getLastPathComponent());
		}

		return isOk;
	}

	public ContentTreeDragHandler(final ProcedureEditor editor, final JTree tree) {
		super(tree);
		procedureEditor = editor;
	}
}
