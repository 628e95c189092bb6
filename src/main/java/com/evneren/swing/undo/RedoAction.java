/*
 * Swing action that redoes on whichever UndoManager the given UndoEditManager currently holds, and
 * keeps its enabled flag, label and tooltip in step with that manager.
 * UndoEditManager.updateActions calls updateState after each redo attempt. The constructor loads
 * an icon, binds Ctrl+R and starts disabled until the first refresh.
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
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

class RedoAction extends AbstractAction {
	private final UndoEditManager editManager;
	private String name;

	void updateState() {
		UndoManager um = editManager.getCurrentManager();
		if( um != null ) {
			setEnabled( um.canRedo() );
			// Label and tooltip take the UndoManager's redo text, which includes the presentation
			// name of the edit that would be redone.
			putValue( Action.NAME, um.getRedoPresentationName() );
			putValue( Action.SHORT_DESCRIPTION, um.getRedoPresentationName() );
		}
		else {
			setEnabled( false );
			// With no manager set, the label saved in the constructor, "Redo", is restored.
			putValue( Action.NAME, name );
			putValue( Action.SHORT_DESCRIPTION, name );
		}
	}

	public void actionPerformed( ActionEvent e ) {
		UndoManager takeOut = editManager.getCurrentManager();
		try {
			if( takeOut != null ) takeOut.redo();
		}
		catch( CannotRedoException ex ) {
			ex.printStackTrace();
		}
		finally {
			// Runs even when the redo was skipped or failed, so buttons and menus show the
			// manager's actual state.
			UndoEditManager.updateActions( editManager );
		}
	}

	public RedoAction( UndoEditManager master ) {
		super( "Redo" );

		editManager = master;
		name = (String)getValue( Action.NAME );

		// The class object is cached in a static field shared with UndoAction, so later
		// constructions reuse it instead of looking it up by name.
		Class uemClass = UndoEditManager.undoEditManagerClass;
		if( uemClass == null ) {
			uemClass = UndoEditManager.classForName( "com.evneren.swing.undo.UndoEditManager" );
			UndoEditManager.undoEditManagerClass = uemClass;
		}

		URL iconURL = uemClass.getResource( "images/redo.gif" );
		if( iconURL != null ) putValue( Action.SMALL_ICON, new ImageIcon( iconURL ) );
		else System.err.println( "Redo icon null" );

		putValue( Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke( KeyEvent.VK_R, Event.CTRL_MASK ) );
		// The mnemonic is the label's first character, 'R', widened to its int code.
		putValue( Action.MNEMONIC_KEY, new Integer( name.charAt( 0 ) ) );

		setEnabled( false );
	}
}
