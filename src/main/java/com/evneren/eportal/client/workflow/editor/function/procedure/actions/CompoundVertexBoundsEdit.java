/*
 * Groups one VertexBoundsEdit per vertex into a single undoable step. The constructor creates a
 * child for each Vertex in the collection, skips any other object, and treats a null collection as
 * empty. end calls end on every child before closing the group, so it belongs after the vertices
 * have been changed.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure.actions;

import com.evneren.swing.JGraph;
import com.evneren.swing.graph.Vertex;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.undo.CompoundEdit;

public class CompoundVertexBoundsEdit extends CompoundEdit
{
	public void end()
	{
		Iterator it = edits.iterator();
		
		while(it.hasNext())
		{
			Object obj = it.next();
			
			if(obj instanceof VertexBoundsEdit)
				((VertexBoundsEdit)obj).end();
		}
		
		super.end();
	}
	
	public CompoundVertexBoundsEdit(JGraph graph, Collection vertices)
	{
		super();
		
		if(graph == null)
			throw new IllegalArgumentException("JGraph can not be null.");
		
		if(vertices != null)
		{
			Iterator it = vertices.iterator();
			
			while(it.hasNext())
			{
				Object obj = it.next();
				
				if(obj instanceof Vertex)
					addEdit(new VertexBoundsEdit(graph, (Vertex)obj));
			}
		}
	}
}
