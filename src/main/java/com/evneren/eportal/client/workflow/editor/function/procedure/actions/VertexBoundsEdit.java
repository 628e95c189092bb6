/*
 * Makes a move or resize of one graph vertex undoable by remembering its bounds before and after.
 * The constructor reads the starting bounds from the graph, and end must be called once the change
 * is finished to read the final bounds. Undo and redo then write the matching saved rectangle back
 * through setVertexBounds.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure.actions;

import com.evneren.swing.JGraph;
import com.evneren.swing.graph.Vertex;

import java.awt.Rectangle;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class VertexBoundsEdit extends AbstractUndoableEdit {
	
	private Rectangle preBounds;
	private Rectangle postBounds;
	private Vertex vertex;
	private JGraph graph;
	private static final String NAME = "Vertex Bounds Change";

	public String toString() {
		return super.toString() + 
				" JGraph: " + graph + 
				" Vertex: " + vertex + 
				" Pre Bounds: " + preBounds + 
				" Post Bounds: " + postBounds;
	}
	
	/*
	 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
	 */
	public String getPresentationName() {
		return NAME;
	}
	
	/*
	 * @see javax.swing.undo.UndoableEdit#redo()
	 */
	public void redo() throws CannotRedoException {
		super.redo();
		graph.setVertexBounds(vertex, postBounds);
	}
	
	/*
	 * @see javax.swing.undo.UndoableEdit#undo()
	 */
	public void undo() throws CannotUndoException {
		super.undo();
		graph.setVertexBounds(vertex, preBounds);
	}

	/*
	 * @see javax.swing.undo.AbstractUndoableEdit#die()
	 */
	public void die() {
		super.die();
		graph = null;
		vertex = null;
		preBounds = null;
		postBounds = null;
	}
	
	public void end() {
		// Until this runs, postBounds is null, so end belongs after the change and before any
		// redo.
		postBounds = graph.getVertexBounds(vertex, postBounds);
	}

	/**
	 * Only the graph is checked; preBounds is still null when it is passed to getVertexBounds
	 * here.
	 */
	public VertexBoundsEdit(JGraph graph, Vertex vertex) {
		if (graph == null)
			throw new IllegalArgumentException("JGraph may not be null.");
			
		this.graph = graph;
		this.vertex = vertex;
		this.preBounds = this.graph.getVertexBounds(this.vertex, this.preBounds);
	}

}
