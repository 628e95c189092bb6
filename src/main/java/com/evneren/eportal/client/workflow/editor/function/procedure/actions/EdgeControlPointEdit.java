package com.evneren.eportal.client.workflow.editor.function.procedure.actions;

import com.evneren.swing.JGraph;
import com.evneren.swing.graph.Edge;
import com.evneren.swing.graph.EdgeControlPoint;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoes and redoes a change to one edge's control points. The before points are read at
 * construction; the after points are read only when end() is called.
 */
public class EdgeControlPointEdit extends AbstractUndoableEdit
{
	private EdgeControlPoint postPoints[];
	private EdgeControlPoint prePoints[];
	private Edge edge;
	private JGraph graph;
		
	private static final String NAME = "Edge Control Point Edit";
	
	public String toString()
	{
		return super.toString() + " JGraph: " + graph +
		" Edge: " + edge + 
		" Pre EdgeControlPoint: " + prePoints + 
		" Post EdgeControlPoint: " + postPoints;
	}
	
	public String getPresentationName()
	{
		return NAME;
	}
	
	public void redo() throws CannotRedoException
	{
		// super.redo() throws for a dead edit, or one not yet undone, before the nulled fields are
		// used.
		super.redo();
		
		graph.setEdgeControlPoints(edge, postPoints);
	}
	
	public void undo() throws CannotUndoException
	{
		super.undo();
		
		graph.setEdgeControlPoints(edge, prePoints);
	}
	
	public void die()
	{
		super.die();
		
		// Drops references so the undo history does not keep the graph and edge alive.
		graph = null;
		edge = null;
		prePoints = null;
		postPoints = null;
	}
	
	/**
	 * Sets the state of the edit to the current state of the edge
	 * control points.  Future undo and redo will set the edge control
	 * points to these points.  Once this method is called, this object is
	 * ready to be undone.
	 */
	public void end()
	{
		postPoints = graph.getEdgeControlPoints(edge);
	}
		
	public EdgeControlPointEdit(JGraph graph, Edge edge)
	{	
		super();
		
		if(graph == null)
			throw new IllegalArgumentException("JGraph may not be null.");
		
		this.graph = graph;
		this.edge = edge;
				
		prePoints = this.graph.getEdgeControlPoints(this.edge);
	}
}
