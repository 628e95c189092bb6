package com.evneren.swing.undo;

import javax.swing.Action;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * An UndoEditManager manages the displayed Undo and Redo Actions.
 *
 * Only one UndoManager is delegated duties.
 *
 * The current manager and undoable edit listener can be accessed.
*/
public class UndoEditManager {
	/**
	 * Shared by UndoAction and RedoAction to find their icons; the first action built fills it.
	 */
	static Class undoEditManagerClass;
	static Class classForName( String className ) {
		Class $class;
		try {
			$class = Class.forName(className);
		}
		catch( ClassNotFoundException e ) {
			// Turned into an error so callers need not handle a checked exception.
			throw new NoClassDefFoundError( e.getMessage() );
		}
		return $class;
	}

	static void updateActions( UndoEditManager manager ) {
		manager.updateActions();
	}

	private UndoableEditListener listener = new UndoableEditHandler( this );
	private UndoAction undoAction;
	private RedoAction redoAction;
	private UndoManager manager;

	private void updateActions() {
		undoAction.updateState();
		redoAction.updateState();
	}

	public void resetEdits() {
		UndoManager takeOut = getCurrentManager();
		// With no current manager there is nothing to discard, but the actions are still
		// refreshed.
		if( takeOut != null ) takeOut.discardAllEdits();
		updateActions();
	}

	public Action getRedoAction() { return redoAction; }
	public Action getUndoAction() { return undoAction; }

	/**
	 * The null manager is acceptable, although this instance will ignore edits.
	 */
	public void setCurrentManager( UndoManager replace ) {
		manager = replace;
		// Refreshes both actions at once so their enabled state and labels follow the new manager.
		updateActions();
	}
	public UndoManager getCurrentManager() { return manager; }
	public UndoableEditListener getUndoableEditListener() { return listener; }

	/**
	 * Let there be but one!
	 */
	private static UndoEditManager instance = new UndoEditManager();
	public static UndoEditManager getInstance() { return instance; }

	private UndoEditManager() {
		// Both actions must exist before updateActions runs, since it uses them without a null
		// check.
		undoAction = new UndoAction( this );
		redoAction = new RedoAction( this );
	}
}
