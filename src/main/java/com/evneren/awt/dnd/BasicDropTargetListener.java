package com.evneren.awt.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/**
	DropTargetListener interacts with DropTarget and ultimately DropHandler
	Example on how to use: <pre>
	<code>
	&nbsp;DropHandler dropHandler = new MyDropHandler(tree);
	&nbsp;DataFlavor[] flavors = new DataFlavor[] {
		&nbsp;DataFlavor.javaFileListFlavor,
		&nbsp;LocalTransferable.functionFlavor,
		&nbsp;DataFlavor.plainTextFlavor};
	&nbsp;DropTargetListener listener = new BasicDropTargetListener(
			&nbsp;dropHandler, 
			&nbsp;DnDConstants.ACTION_COPY_OR_MOVE, flavors, 
			&nbsp;new DataFlavor[] {LocalTransferable.functionFlavor});
	&nbsp;DropTarget target =  new DropTarget
(tree, DnDConstants.ACTION_COPY_OR_MOVE, listener, true);
 	</code>
	</pre>
	The flavors for the transfer data must be supplied, and the priority of preferred local flavor, if any.
	@see DropHandler
	@see BasicDragGestureListener
	@see BasicDragSourceListener
*/
public class BasicDropTargetListener implements DropTargetListener {

	/**
		drop handler
	*/
	private DropHandler handler;
	/**
		drop actions acceptable
	*/		
	private int acceptableDropActions;
	/**
		acceptable dataflavors
	*/		
	private DataFlavor[] acceptableDropFlavors;
	/**
		dataflavors for local transfer
	*/		
	private DataFlavor[] preferredLocalFlavors;


	/**
		Invoked when the platform DnD system has detected a user gesture associated with a drop.
	*/	
	public void drop(DropTargetDropEvent e) {
		// Each return path ends with exactly one dropCompleted call: NO_FLAVOR, NO_ACTION,
		// NO_TRANSFERABLE, SUCCESS or FAILED.
		try {
			Object data = null;
			DataFlavor dropFlavor = findDropFlavor(e);
			if (dropFlavor == null) {
				//	Reject the drop if we can't find a flavor we can accept.
				e.rejectDrop();
				this.handler.dropCompleted(DropHandler.NO_FLAVOR);
				return;
			}
		
			//	Accept the drop action requested by the user.
			int dropAction = e.getDropAction();
			// This tests dropAction, the same action that acceptDrop below receives. Example:
			// acceptable COPY (1) with a user-chosen move (2) gives 0, so the drop is rejected.
			int requiredAction = dropAction & acceptableDropActions;
			if (requiredAction == DnDConstants.ACTION_NONE) {
				// Inform the handler the drag operation doesn't match its dropping actions.
				e.rejectDrop();
				handler.undoDragUnderFeedback();
				handler.dropCompleted(DropHandler.NO_ACTION);
				return;
			}
	
			try {
				//	Accept the drop before retrieving the data.
				e.acceptDrop(dropAction);
	
				//	Retrieve the transferred data.
				data = e.getTransferable().getTransferData(dropFlavor);
				// A null result takes the same path as a failed retrieval.
				if (data == null)
					throw new NullPointerException();
			}
			catch (Throwable ex) {
				// Any Throwable, including UnsupportedFlavorException and IOException, ends here.
				// The drop was already accepted, so it is closed with dropComplete(false) rather
				// than rejectDrop.
				e.dropComplete(false);
				handler.undoDragUnderFeedback();
				handler.dropCompleted(DropHandler.NO_TRANSFERABLE);
				return;
			}
	
			boolean success = handler.add(data, e, dropFlavor);
			e.dropComplete(success);
			handler.undoDragUnderFeedback();
			handler.dropCompleted(success? DropHandler.SUCCESS : DropHandler.FAILED);
		}
		finally {}
	}

	/**
		Signals that the given drop target lost the drag cursor.
	*/
	public void dragExit(DropTargetEvent e) {
		handler.undoDragUnderFeedback();
	}

	/**
		Invoked when the user modifies the current drop gesture.
		@see	java.awt.dnd.DnDConstants
	*/
	public void dropActionChanged(DropTargetDragEvent e) {
		// Feedback is given before the drag is accepted or rejected. dragOver and dragEnter repeat
		// these steps and should stay the same.
		if (canAccept(e)) {
			handler.doDragUnderFeedback(true, e);
			e.acceptDrag(e.getDropAction());
		}
		else {
			handler.doDragUnderFeedback(false, e);
			e.rejectDrag();
		}
	}
	
	/**
		Invoked while the cursor is dragged over the drop target.
		@see	java.awt.dnd.DnDConstants
	*/
	public void dragOver(DropTargetDragEvent e) {
		if (canAccept(e)) {
			handler.doDragUnderFeedback(true, e);
			e.acceptDrag(e.getDropAction());
		}
		else {
			handler.doDragUnderFeedback(false, e);
			e.rejectDrag();
		}
	}
	
	/**
		Invoked when the drag object first intersects with the drop target
		@see	java.awt.dnd.DnDConstants
	*/
	public void dragEnter(DropTargetDragEvent e) {
		if (canAccept(e)) {
			handler.doDragUnderFeedback(true, e);
			e.acceptDrag(e.getDropAction());
		}
		else {
			handler.doDragUnderFeedback(false, e);
			e.rejectDrag();
		}
	}

	/**
		Constructor
		@param	handler	DropHandler
		@param	acceptableDropActions	acceptable drop actions
		@param	acceptableDropFlavors	DataFlavor array of acceptable drop flavors
		@param	preferredLocalFlavors	DataFlavor array of preferred local flavors
		@exception	IllegalArgumentException	Handler can not be null; 
		Drop actions must be copy, move or link;
		Acceptable drop flavors can not be null or empty
	*/
	public BasicDropTargetListener(DropHandler handler, int acceptableDropActions, 
			DataFlavor[] acceptableDropFlavors, DataFlavor[] preferredLocalFlavors) {
		if (handler == null)
			throw new IllegalArgumentException("DropHandler can not be null");
		// Only copy, move and link bits may be set. Example: COPY_OR_MOVE (3) passes, 3 | 4 fails.
		// ACTION_NONE (0) passes, but then canAccept and drop reject every drag.
		if ((acceptableDropActions & ~ALL_ACTIONS) != 0)
			throw new IllegalArgumentException("Drop action is not valid");
		if (acceptableDropFlavors == null || acceptableDropFlavors.length <= 0)
			throw new IllegalArgumentException("DropFlavor array can not be null");

		this.handler = handler;
		this.acceptableDropActions = acceptableDropActions;
		// The arrays are kept as given, not copied, so later changes by the caller affect
		// matching. A null preferredLocalFlavors turns off the local preference.
		this.acceptableDropFlavors = acceptableDropFlavors;
		this.preferredLocalFlavors = preferredLocalFlavors;
	}
	
	/**
		Examines the given dataflavors array and determines if there is an array with the specified charset.
		@param	dataFlavors	the given DataFlavor array
		@param	charset	the specified charset
		@return	true	if there is
	*/
	private static boolean hasCharset(final DataFlavor[] dataFlavors, final String charset) {
		try {
			if (dataFlavors == null || charset == null)
				return false;

			for (int i = 0 ; i < dataFlavors.length ; i++) {
				// Charsets are compared with equals, so the match is case-sensitive.
				final String dataFlavorCharset = dataFlavors[i].getParameter("charset");
				if (dataFlavorCharset != null && charset.equals(dataFlavorCharset))
					return true;
			}

			return false;
		}
		finally {}
	}
	
	/**
		Determines the best DataFlavor to use in a drop for the source and target capabilities.
		This process examines the acceptable dataflavors with those of the data transferable.
		It allows preferred local flavors and character sets of String flavors 
		to determine the best flavor to match.
		Returns <i>null</i> if it can not be done
		@param	e	a DropTargetDropEvent describing the current dataflavors
		@return	a match dataflavor
	*/
	private DataFlavor findDropFlavor(DropTargetDropEvent e) {
		try {
			//	If the drop is local and we have one or more preferred data flavors
			//	we determine the best match and use that as the preferred flavor.
			if (e.isLocalTransfer() && preferredLocalFlavors != null) {
				// Only for local transfers, preferred flavors win over acceptableDropFlavors and
				// are tried in array order.
				for (int i = 0 ; i < preferredLocalFlavors.length ; i++) {
					if (e.isDataFlavorSupported(preferredLocalFlavors[i])) {
						return preferredLocalFlavors[i];
					}
				}
			}

			//	A supported flavor may still differ in charset from the flavors
			//	of the transfer, so each supported acceptable flavor with a charset
			//	is checked against the current flavors.  A flavor without a charset,
			//	or with a matching one, is returned at once; otherwise the last
			//	supported flavor is used.
			DataFlavor bestFlavor = null;
			DataFlavor[] currentFlavors = e.getCurrentDataFlavors();
			// Array order sets priority. Example: with a charset=UTF-16 flavor first and a flavor
			// without charset second, both supported but no current flavor carrying UTF-16, the
			// second is returned.
			for (int i = 0 ; i < acceptableDropFlavors.length ; i++) {
				if (e.isDataFlavorSupported(acceptableDropFlavors[i])) {
					bestFlavor = acceptableDropFlavors[i];
					
					String charset = bestFlavor.getParameter("charset");
					
					//	If the DataFlavor has a charset,
					//	we need to test for compatibility					
					if (charset != null) {
						// Check if the current is compatible
						if (BasicDropTargetListener.hasCharset(currentFlavors, charset)) {
							return bestFlavor;
						}
					}
					else {
						return bestFlavor;
					}				
				}
			}
			
			//	Return the best flavor
			return bestFlavor;
		}
		finally {}
	}
	
	/**
		Returns true if one of the acceptableDropFlavors match the dataflavors in the drop
		@param	e	dataflavors of the drop
		@return	true	if a match
	*/
	private boolean hasAcceptableFlavor(DropTargetDragEvent e) {
		try {
			// Any flavor found here also makes findDropFlavor return non-null, since it falls back
			// to the last supported flavor. Charsets are not checked here.
			for (int i = 0 ; i < acceptableDropFlavors.length ; i++) {
				if (e.isDataFlavorSupported(acceptableDropFlavors[i])) {
					return true;
				}
			}
			return false;
		}
		finally {}
	}

	/**
		Returns true if drop is acceptable
	*/
	private boolean canAccept(DropTargetDragEvent e) {
		try {
			// The handler's position check runs first on every drag event, before flavors or
			// actions are tested.
			if (!handler.isDropPositionOkay(e))
				return false;
				
			if (!hasAcceptableFlavor(e))
				return false;
		
			// Like drop, this tests the user's current drop action.
			return (e.getDropAction() & acceptableDropActions) != 0;
		}
		finally {}
	}

	/**
		All valid drop actions: copy, move and link
	*/
	private static final int ALL_ACTIONS = DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK;
}
