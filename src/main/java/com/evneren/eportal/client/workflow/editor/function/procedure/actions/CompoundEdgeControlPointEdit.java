/*
 * Groups one EdgeControlPointEdit per edge, so a change to several edges' control points undoes
 * and redoes as a single step. The constructor builds a child for each Edge in the collection,
 * skips any other object, and treats a null collection as empty. end first closes the group and
 * then has each child record the points as they now are, so it must run after the edges have
 * moved.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure.actions;

import com.evneren.swing.JGraph;
import com.evneren.swing.graph.Edge;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.undo.CompoundEdit;

public class CompoundEdgeControlPointEdit extends CompoundEdit
{
	public void end()
	{
		super.end();
		
		Iterator it = edits.iterator();
		
		while(it.hasNext())
		{
		    Object obj = it.next();
		    
		    if(obj instanceof EdgeControlPointEdit)
			    ((EdgeControlPointEdit)obj).end();
		}
	}
	
	public CompoundEdgeControlPointEdit(JGraph graph, Collection edges)
	{	
		super();
		
		if(graph == null)
			throw new IllegalArgumentException("JGraph can not be null.");
		
		if(edges != null)
		{
			Iterator it = edges.iterator();
			
			while(it.hasNext())
			{
				Object obj = it.next();
				
				if(obj instanceof Edge)
					addEdit(new EdgeControlPointEdit(graph, (Edge)obj));
			}
		}
	}
}
