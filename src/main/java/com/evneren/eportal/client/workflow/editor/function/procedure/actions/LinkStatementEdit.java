/*
 * Makes a change to a link's statement text undoable, with the before and after strings held by
 * PropertyEdit. Redo writes the after string and undo writes the before string into
 * link.getLink(). Each then notifies the graph model of the editor's current ProcedureModel that
 * the link changed. Both strings are given up front, so this edit has no end step.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure.actions;

import com.evneren.eportal.client.workflow.editor.SignificantEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.Link;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureGraphModel;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureModel;
import com.evneren.swing.undo.PropertyEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class LinkStatementEdit extends PropertyEdit implements SignificantEdit
{
	private Link link;
	private ProcedureEditor editor;
	
	private static final String NAME = "Link Property Edit";
	
	public void redo() throws CannotRedoException
	{
		// If super.redo throws, the statement is left untouched and no notification is sent.
		super.redo();
		
		// The cast holds because the constructor accepts only String states; a null state passes
		// through the cast as null.
		link.getLink().setStatement((String)getPostState());
		
		// Notify the graph model that the link changed.
		
		ProcedureModel model = (ProcedureModel)editor.getModel();
		
		if(model == null)
			return;
		
		ProcedureGraphModel graph = model.getGraphModel();
		
		graph.notifyLinkChanged(link);
	}
	
	public void undo() throws CannotUndoException
	{
		super.undo();
		
		link.getLink().setStatement((String)getPreState());
		
		// Notify the graph model that the link changed.
		
		ProcedureModel model = (ProcedureModel)editor.getModel();
		
		// When no model is loaded, the old statement is still restored, but nothing is notified.
		if(model == null)
			return;
		
		ProcedureGraphModel graph = model.getGraphModel();
		
		graph.notifyLinkChanged(link);
	}
	
	public void die()
	{
		super.die();
		
		link = null;
		editor = null;
	}
	
	public LinkStatementEdit(
		ProcedureEditor editor, Link link, String preState, String postState)
	{
		// Example: editing a statement from "x > 0" to "x > 1" stores pre "x > 0" and post "x >
		// 1". Undo then sets "x > 0" and redo sets "x > 1".
		super(NAME, preState, postState);
		
		if(editor == null)
			throw new IllegalArgumentException("Procedure Editor may not be null");
		
		if(link == null)
			throw new IllegalArgumentException("Link may not be null");
		
		this.link = link;
		this.editor = editor;
	}
}
