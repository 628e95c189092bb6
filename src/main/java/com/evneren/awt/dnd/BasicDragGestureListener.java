package com.evneren.awt.dnd;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;

/**
	DragGestureListener waits for drag gesture to start and then begins the drag with its DragSourceListener.<br>
	DragGestureListener is invoked only when a similar gesture is detected, such as a button 
	press plus drag.  This gesture is determined by the OS, although you can also define one
	when using the DragSource's createDefaultRecognizer().
	<p>Example on how to use: <pre>
 	<code>
	&nbsp;DragHandler dragHandler = new MyDragHandler(tree, tree.getModel());
	&nbsp;try {
		&nbsp;DragSource dragSource = DragSource.getDefaultDragSource();
		&nbsp;dragSource.createDefaultDragGestureRecognizer
				(tree, DnDConstants.ACTION_COPY_OR_MOVE, 
				new BasicDragGestureListener(new BasicDragSourceListener(), dragHandler));
		&nbsp;}
		&nbsp;catch (IllegalArgumentException ex) {
		&nbsp;ex.printStackTrace();
	&nbsp;}
 	</code>
	</pre>

	@see DragHandler
	@see BasicDragSourceListener
	*/
public class BasicDragGestureListener implements DragGestureListener {

	/**
		drag source listener
	*/		
	private DragSourceListener listener;
	/**
		drag handler
	*/
	private DragHandler handler;

	/**
		Invoked when drag starting
		<p>If isStartDragOk() returns true, invoke DragGestureEvent.startDrag()
		@param	e	DragGestureEvent
	*/
	public void dragGestureRecognized(DragGestureEvent e) {
		// Drags whose action has neither the copy nor the move bit, such as link alone, never
		// start. getTransferable runs only after isStartDragOk returns true.
		try {
			// Only start the drag when the requested drag action includes
			// copy or move and the handler allows the drag to start.
		
			if ((e.getDragAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0
					&& handler.isStartDragOk(e)) {
				try {
					// The drag begins with the copy no-drop cursor, which the source listener
					// replaces on dragEnter and dragOver. If startDrag throws
					// InvalidDnDOperationException, the gesture is ignored and no drag begins.
					e.startDrag(DragSource.DefaultCopyNoDrop, 
							handler.getTransferable(e), listener);
				}
				catch (InvalidDnDOperationException ex) {}
			}
		}
		finally {}
	}
	
	/**
		Constructor
		@param	listener	DragSourceListener
		@param	handler	DragHandler
		@exception	IllegalArgumentException	DragSourceListener or DragHandler can not be null
	*/
	public BasicDragGestureListener(DragSourceListener listener, DragHandler handler) {
		super();
		// Both are required because dragGestureRecognized uses them without null checks.
		if (listener == null)
			throw new IllegalArgumentException("DragSourceListener can not be null");
		if (handler == null)
			throw new IllegalArgumentException("DragHandler can not be null");
		this.listener = listener;
		this.handler = handler;
	}
	
	/**
		Create drag source for the given component and the default copy or move action
		@param	component	Component
		@param	handler	DragHandler
		@exception	IllegalArgumentException	component or handler can not be null
	*/
	public static void createDragSource(Component component, DragHandler handler) {
		try {
			if (component == null)
				throw new IllegalArgumentException("Component can not be null");
			if (handler == null)
				throw new IllegalArgumentException("DragHandler can not be null");
			// The recognizer is not kept. Each call registers another recognizer on the component,
			// with its own new BasicDragSourceListener.
			DragSource dragSource = DragSource.getDefaultDragSource();
			dragSource.createDefaultDragGestureRecognizer
					(component, DnDConstants.ACTION_COPY_OR_MOVE, 
					new BasicDragGestureListener(new BasicDragSourceListener(), 
					handler));
		}
		finally {}
	}
}
