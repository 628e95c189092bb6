/*
 * A Swing undo command that pops the latest step from its IUndoManager and reverts it when
 * triggered. As an UndoItemsListener, it also relabels and enables itself when a step is pushed.
 */
package com.evneren.eportal.client.admin.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class UndoAction extends AbstractAction implements UndoItemsListener {
	IUndoManager m_undoMgr;

	public UndoAction(IUndoManager undoMgr) {
		this(undoMgr, "");
	}

	public UndoAction(IUndoManager undoMgr, String name) {
		this(undoMgr, name, null);
	}

	public UndoAction(IUndoManager undoMgr, String name, Icon icon) {
		super(name, icon);
		m_undoMgr = undoMgr;
	}

	public void itemPushed(UndoItemsEvent event) {
		// The event source must be an AbstractAction, or this cast throws ClassCastException; its
		// "Name" value becomes this action's label, or "Undo" if it has none.
		AbstractAction tmpAction = (AbstractAction) event.getSource();
		String tmpName = (String) tmpAction.getValue("Name");
		if (tmpName == null)
			putValue("Name", "Undo");
		else
			putValue("Name", tmpName);
		// Enabled only when the pushed source also implements IUndo.
		if (tmpAction instanceof IUndo)
			setEnabled(true);
		else
			setEnabled(false);
	}

	/**
	 * Popping leaves the label and enabled state unchanged.
	 */
	public void itemPopped(UndoItemsEvent event) {
	}

	public void actionPerformed(ActionEvent arg0) {
		IUndo tmpUndo = m_undoMgr.popAction();
		// A null step means there is nothing to revert, so triggering does nothing.
		if (tmpUndo == null)
			return;
		else
			tmpUndo.undo();
	}

}
