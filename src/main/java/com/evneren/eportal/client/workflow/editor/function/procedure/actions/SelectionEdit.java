package com.evneren.eportal.client.workflow.editor.function.procedure.actions;

import com.evneren.swing.SelectionModel;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * Undoes and redoes a selection change. pre is read at construction and post at end().
 */
public class SelectionEdit extends AbstractUndoableEdit
{
	private Object post[];
	private Object pre[];
	
	private SelectionModel model;
	
	private static final String NAME = "Selection Edit";
	
	public boolean addEdit(UndoableEdit anEdit)
	{
		// A following SelectionEdit is absorbed by taking its post selection and keeping this pre.
		// For example, A to B then B to C becomes one step from A to C.
		if(anEdit instanceof SelectionEdit)
		{
			this.post = ((SelectionEdit)anEdit).post;
			
			return true;
		}
		else
			return false;		
	}
	
	public String toString()
	{
		return super.toString() + " Model: " + model + " preSelection: " + pre + 
		" postSelection: " + post;
	}
	
	public String getPresentationName()
	{
		return NAME;
	}
	
	public void redo() throws CannotRedoException
	{
		super.redo();
		
		model.setSelectedObjects(post);
	}
	
	public void undo() throws CannotUndoException
	{
		super.undo();
		
		model.setSelectedObjects(pre);
	}
	
	public void die()
	{
		super.die();
		
		model = null;
		pre = null;
		post = null;
	}
	
	/**
	 * Sets the state of the edit to the current selection.  Future undo 
	 * and redo will set the selection to these objects.  Once this method 
	 * is called, this object is ready to be undone.
	 */
	public void end()
	{
		post = model.getSelectedObjects();
	}
		
	public SelectionEdit(SelectionModel model)
	{	
		super();
		
		if(model == null)
			throw new IllegalArgumentException("SelectionModel may not be null");
		
		this.model = model;
				
		pre = this.model.getSelectedObjects();
	}
}
