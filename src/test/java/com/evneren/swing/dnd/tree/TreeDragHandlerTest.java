/*
 * Builds drag gestures by hand on a default JTree and calls TreeDragHandler's methods directly,
 * without a real drag. A gesture that starts on row 1 is accepted and yields that row's TreePath
 * as the transfer data. A gesture that starts below every row is refused.
 */
package com.evneren.swing.dnd.tree;

import static com.evneren.swing.SwingDriver.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * A tree made a drag source by TreeDragHandler offers the dragged node's path.
 */
public class TreeDragHandlerTest
{
	private static DragGestureEvent gestureAt(JTree tree, Point p)
	{
		// The recognizer's listener does nothing; DragGestureEvent only needs a recognizer whose
		// component is the tree.
		DragGestureRecognizer dgr = DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_MOVE, e -> { });
		// This single button-1 press is the event list the gesture was triggered by, at the same
		// point as the drag origin.
		MouseEvent press = new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false);
		return new DragGestureEvent(dgr, DnDConstants.ACTION_MOVE, p, List.of(press));
	}

	@Test
	public void aDragFromANodeCarriesItsPath() throws Exception
	{
		JTree tree = call(() -> {
			JTree t = new JTree();
			// The size is set to the preferred size, so the tree's height is the bottom of its
			// last row and the point used below lies past every row.
			t.setSize(t.getPreferredSize());
			return t;
		});
		TreeDragHandler handler = new TreeDragHandler(tree);
		Rectangle row = call(() -> tree.getRowBounds(1));
		// Five pixels right of and three down from row 1's top-left corner lies inside that row.
		DragGestureEvent onNode = gestureAt(tree, new Point(row.x + 5, row.y + 3));
		assertTrue(handler.isStartDragOk(onNode));
		TreePath path = (TreePath)handler.getTransferable(onNode).getTransferData(TreePathTransferable.localTreePathFlavor);
		assertEquals(call(() -> tree.getPathForRow(1)), path);

		// Fifty pixels below the tree's bottom edge lies under every row, so no node can be
		// dragged from there.
		DragGestureEvent below = gestureAt(tree, new Point(5, tree.getHeight() + 50));
		assertFalse(handler.isStartDragOk(below));
	}
}
