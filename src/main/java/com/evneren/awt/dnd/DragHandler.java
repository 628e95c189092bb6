package com.evneren.awt.dnd;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;

/**
	DragHandler is used in BasicDragGestureListener<br>
	@see BasicDragGestureListener
*/
public interface DragHandler {

	//**** Drag Handling ****//
	
	/**
		Used to initiate a drag request. Can be invoked by dragGestureRecognized
	*/
	public Transferable getTransferable(DragGestureEvent e);
	
	/**
		Returns whether a drag can be started
		@param	e	DragGestureEvent
	*/
	public boolean isStartDragOk(DragGestureEvent e);
}
