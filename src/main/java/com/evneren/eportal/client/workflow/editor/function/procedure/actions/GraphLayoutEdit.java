package com.evneren.eportal.client.workflow.editor.function.procedure.actions;

import com.evneren.swing.JGraph;

import java.util.Collection;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Records a layout change as vertex bounds plus edge control points. end() must run before undo or
 * redo, since the inner CompoundEdits refuse both while still in progress.
 */
public class GraphLayoutEdit extends AbstractUndoableEdit
{
	private CompoundEdgeControlPointEdit edgeEdit;
	private CompoundVertexBoundsEdit vertexEdit;
	
	private static final String NAME = "Graph Layout Edit";
	
	public String getPresentationName()
	{
		return NAME;
	}
	
	public void redo() throws CannotRedoException
	{
		super.redo();
		
		vertexEdit.redo();
		edgeEdit.redo();
	}
	
	public void undo() throws CannotUndoException
	{
		super.undo();
		
		// Undo runs in the reverse order of redo.
		edgeEdit.undo();
		vertexEdit.undo();
	}
	
	public void die()
	{
		super.die();
		
		vertexEdit.die();
		edgeEdit.die();
	}
	
	/**
	 * Sets the state of the edit to the current vertex bounds and edge
	 * control points.  Future undo and redo will restore these states.
	 * Once this method is called, this object is ready to be undone.
	 */
	public void end()
	{
		vertexEdit.end();
		edgeEdit.end();
	}
		
	public GraphLayoutEdit(JGraph graph, Collection vertices, Collection edges)
	{
		super();

		if(graph == null)
			throw new IllegalArgumentException("JGraph can not be null.");
		
		// Null collections give empty inner edits.
		vertexEdit = new CompoundVertexBoundsEdit(graph, vertices);
		edgeEdit = new CompoundEdgeControlPointEdit(graph, edges);
	}
}
