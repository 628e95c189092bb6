/*
 * Swing action with a fixed label and icon that asks the editor to lay out the procedure graph
 * again.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The {@link Action} used to layout the graph.
  *
  */
public class ProcedureEditor$LayoutGraphAction extends AbstractAction {
	final ProcedureEditor editor;
	private static final String EDIT_NAME = "Layout Graph";
	public ProcedureEditor$LayoutGraphAction(ProcedureEditor editor) {
		super(EDIT_NAME, IconCache.getIcon(ProcedureEditor.class, "layout.gif"));
		this.editor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
	/**
	 * Holds no layout settings of its own; the whole layout is done by the editor.
	 */
	public void actionPerformed(ActionEvent e) {
		editor.layoutGraph();
	}
}
