/*
 * Base for Swing actions that record their own undo step: each invocation first runs the subclass
 * work, then asks the shared UndoEditManager for a listener and hands it a freshly built edit
 * event.
 */
package com.evneren.swing.undo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

public abstract class AbstractEditAction extends AbstractAction {
	/**
	 * Hook to create the proper UndoableEditEvent descendant.
	 */
	protected abstract UndoableEditEvent createUndoableEditEvent();

	/**
	 * As is typical of Actions.
	 * Calls this first, then the UndoEditManager's listener.
	 */
	protected abstract void doActionPerformed( ActionEvent e );

	protected UndoableEditListener getUndoableEditListener() {
		return UndoEditManager.getInstance().getUndoableEditListener();
	}

	public void actionPerformed (ActionEvent e ) {
		// The subclass work runs before the event is built, so createUndoableEditEvent is called
		// after the change is made.
		doActionPerformed( e );

		UndoableEditListener listener = getUndoableEditListener();
		// If an override returns null, no event is created and nothing is recorded.
		if( listener == null ) return;

		UndoableEditEvent event = createUndoableEditEvent();
		listener.undoableEditHappened( event );
	}

	public AbstractEditAction( String value, Icon icon ) {
		super( value, icon );
	}

	public AbstractEditAction( String value ) {
		super( value );
	}

	public AbstractEditAction() {}
}
