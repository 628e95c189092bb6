/*
 * Swing action that undoes on whichever UndoManager the given UndoEditManager currently holds, and
 * keeps its enabled flag, label and tooltip in step with that manager.
 * UndoEditManager.updateActions calls updateState after each undo attempt. The constructor loads
 * an icon, binds Ctrl+Z and starts disabled until the first refresh.
 */
package com.evneren.swing.undo;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

class UndoAction extends AbstractAction {
	private final UndoEditManager editManager;
	private String name;

	void updateState() {
		UndoManager um = editManager.getCurrentManager();
		if( um != null ) {
			setEnabled( um.canUndo() );
			// Label and tooltip take the UndoManager's undo text, which includes the presentation
			// name of the edit that would be undone.
			putValue( Action.NAME, um.getUndoPresentationName() );
			putValue( Action.SHORT_DESCRIPTION, um.getUndoPresentationName() );
		}
		else {
			setEnabled( false );
			// With no manager set, the label saved in the constructor, "Undo", is restored.
			putValue( Action.NAME, name );
			putValue( Action.SHORT_DESCRIPTION, name );
		}
	}

	public void actionPerformed( ActionEvent e ) {
		UndoManager takeOut = editManager.getCurrentManager();
		try {
			if( takeOut != null ) takeOut.undo();
		}
		catch( CannotUndoException ex ) {
			ex.printStackTrace();
		}
		finally {
			// Runs even when the undo was skipped or failed, so buttons and menus show the
			// manager's actual state.
			UndoEditManager.updateActions( editManager );
		}
	}

	public UndoAction( UndoEditManager master ) {
		super( "Undo" );

		editManager = master;
		name = (String)getValue( Action.NAME );

		// The class object is cached in a static field shared with RedoAction, so later
		// constructions reuse it instead of looking it up by name.
		Class uemClass = UndoEditManager.undoEditManagerClass;
		if( uemClass == null ) {
			uemClass = UndoEditManager.classForName( "com.evneren.swing.undo.UndoEditManager" );
			UndoEditManager.undoEditManagerClass = uemClass;
		}

		URL iconURL = uemClass.getResource( "images/undo.gif" );
		if( iconURL != null ) putValue( Action.SMALL_ICON, new ImageIcon( iconURL ) );
		else System.err.println( "Undo icon null" );

		putValue( Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke( KeyEvent.VK_Z, Event.CTRL_MASK ) );
		// The mnemonic is the label's first character, 'U', widened to its int code.
		putValue( Action.MNEMONIC_KEY, new Integer( name.charAt( 0 ) ) );

		setEnabled( false );
	}
}
