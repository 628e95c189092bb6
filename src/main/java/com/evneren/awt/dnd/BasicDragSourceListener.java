package com.evneren.awt.dnd;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/**
	A basic implementation of DragSourceListener which switches the icon when receiving dnd events
*/
public class BasicDragSourceListener implements DragSourceListener {

	/**
		Updates the drag and drop icon.
	*/
	private void updateCursor(DragSourceDragEvent e) {
		// Shared by dragEnter, dragOver and dropActionChanged, so all three pick the cursor the
		// same way.
		try {
			DragSourceContext context = e.getDragSourceContext();
			
			// Use the drop action to decide the cursor type
			int action = e.getDropAction();
			// This is the part of the drop action the target accepts. Example: drop action MOVE
			// (2) against target actions COPY_OR_MOVE (3) gives 2, so DefaultMoveDrop; against
			// COPY (1) it gives 0, so DefaultMoveNoDrop.
			int rejectedAction = action & e.getTargetActions();

			// If the drop action is rejected, show the rejecting icon
			Cursor expectedCursor = DragSource.DefaultCopyNoDrop;
			if (rejectedAction == DnDConstants.ACTION_NONE) {
				// Link is tested before move, and copy is the fallback for any other action.
				if ((action & DnDConstants.ACTION_LINK) == DnDConstants.ACTION_LINK) {
					expectedCursor = DragSource.DefaultLinkNoDrop;
				}
				else if ((action & DnDConstants.ACTION_MOVE) == DnDConstants.ACTION_MOVE) {
					expectedCursor = DragSource.DefaultMoveNoDrop;
				}
				else {
					expectedCursor = DragSource.DefaultCopyNoDrop;
				}
			}
			else {
				//	Use DefaultXxxDrop cursor if the action is accepted.
				if ((rejectedAction & DnDConstants.ACTION_LINK) == DnDConstants.ACTION_LINK) {
					expectedCursor = DragSource.DefaultLinkDrop;
				}
				else if ((rejectedAction & DnDConstants.ACTION_MOVE) == DnDConstants.ACTION_MOVE) {
					expectedCursor = DragSource.DefaultMoveDrop;
				}
				else {
					expectedCursor = DragSource.DefaultCopyDrop;
				}
			}

			//	Reset the cursor to null before setting the new one.
			context.setCursor(null);
			context.setCursor(expectedCursor);
		}
		finally {}
	}
	
	/**
		Do nothing
	*/
	public void dragDropEnd(DragSourceDropEvent e) {}

	/**
		Does not allow the drop target, so set it to NoDrop icon
	*/
	public void dragExit(DragSourceEvent e) {
		try {
			DragSourceContext context = e.getDragSourceContext();
			// Always the copy no-drop cursor, whatever the current action, since the drag has left
			// the target.
			context.setCursor(null);
	
			Cursor expectedCursor = DragSource.DefaultCopyNoDrop;
			context.setCursor(expectedCursor);
		}
		finally {}
	}
	
	/**
		Called when the user has modified the drop gesture. 
		<p>Response by updating drag and drop icon.
	*/
	public void dropActionChanged(DragSourceDragEvent e) {
		updateCursor(e);
	}

	/**
		Called while the drag is over a drop target.
		<p>Response by updating drag and drop icon.
	*/
	public void dragOver(DragSourceDragEvent e) {
		updateCursor(e);
	}
	
	/**
		Called when the drag enters a drop target.
		<p>Response by updating drag and drop icon.
	*/
	public void dragEnter(DragSourceDragEvent e) {
		updateCursor(e);
	}
}
