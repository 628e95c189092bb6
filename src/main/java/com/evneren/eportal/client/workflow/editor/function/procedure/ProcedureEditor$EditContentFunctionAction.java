/*
 * Swing action that opens the functions selected in the content tree in an editor. It is disabled
 * at first and is enabled by the content tree's selection listener.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

/** The {@link Action} used to open the selected content functions in an editor.
  *
  */
public class ProcedureEditor$EditContentFunctionAction extends AbstractAction {
	final ProcedureEditor editor;
	private static final String EDIT_NAME = "Open in Editor";
	public ProcedureEditor$EditContentFunctionAction(ProcedureEditor editor) {
		super(EDIT_NAME, IconCache.getIcon(ProcedureEditor.class, "editfunction.gif"));
		this.editor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
		// Starts off because nothing is selected yet; FunctionSelectionListener turns it on when a
		// leaf is selected.
		setEnabled(false);
	}
	public void actionPerformed(ActionEvent e) {
		try {
			// All selected paths are passed on, including folder paths; sorting them out is left
			// to the editor.
			TreePath paths[] = editor.contentTree.getSelectionPaths();
			editor.editFunctionsFromTreePaths(paths);
		} finally {
		}
	}
}
