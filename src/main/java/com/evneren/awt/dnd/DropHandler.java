package com.evneren.awt.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
	DropHandler is used in BasicDropTargetListener<br>
	@see BasicDropTargetListener
*/
public interface DropHandler {

	//**** Drag Under Feedback ****//

	/**
		Indicates whether the drag position is acceptable
		@param	ok	boolean
		@param	e	DropTargetDragEvent
	*/
	public void doDragUnderFeedback(boolean ok, DropTargetDragEvent e);

	/**
		Removes any drag under feedback.
	*/
	public void undoDragUnderFeedback();

	//**** Drop Handling ****//

	/**
		Returns whether the drop position is acceptable
		@param	e	DropTargetDragEvent
	*/
	public boolean isDropPositionOkay(DropTargetDragEvent e);

	/**
		DropHandler uses the object and the DropTargetDropEvent to perform an operation.
		<p>Return false if unsuccessful
		@param	object	the dropped object
		@param	e	DropTargetDropEvent
		@param	flavor	DataFlavor
	*/
	public boolean add(Object object, DropTargetDropEvent e, DataFlavor flavor);
	
	/**
		Invoked when the drop operation is completed.
		@param	status	the DropHandler definition when a drop ends
	*/
	public void dropCompleted(int status);
	
	/**
		NO_TRANSFERABLE indicates that there is no transferable data
	*/
	public static final int NO_TRANSFERABLE = 4;
	
	/**
		NO_ACTION indicates that no action is taken for the drop 
	*/
	public static final int NO_ACTION = 3;
	
	/**
		NO_FLAVOR indicates that there is no data flavor found in the drop
	*/
	public static final int NO_FLAVOR = 2;
	
	/**
		FAILED indicates that the drop operation fails
	*/
	public static final int FAILED = 1;
	/**
		SUCCESS indicates that the drop operation succeeds
	*/
	public static final int SUCCESS = 0;	
}
