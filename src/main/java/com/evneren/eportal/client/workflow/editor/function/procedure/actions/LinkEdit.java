/*
 * Makes the addition or removal of one Link in a ProcedureModel undoable. doAdd calls addLink and
 * doRemove calls removeLink, and the remove flag chooses both the name and the direction.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure.actions;

import com.evneren.eportal.client.workflow.editor.SignificantEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.Link;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureModel;

public class LinkEdit extends com.evneren.swing.undo.AbstractAddRemoveEdit implements SignificantEdit
{
	private Link link;
	private ProcedureModel model;
	
	private static final String LINK_REMOVE = "Link Removal";
	private static final String LINK_ADD = "Link Addition";

	public String toString()
	{
		return super.toString() + " Model: " + model + 
		" Link: " + link;
	}
	
	protected void doRemove()
	{
		model.removeLink(link);	
	}
	
	protected void doAdd()
	{
		model.addLink(link);
	}
	
	/**
	 * Clears both references after super.die has run.
	 */
	public void die()
	{
		super.die();
		
		link = null;
		model = null;
	}
	
	/**
	 * Both arguments must be non-null so that doAdd and doRemove can use the fields without
	 * checks. A true remove flag yields the name "Link Removal".
	 */
	public LinkEdit(ProcedureModel model, Link link, boolean remove)
	{
		super(remove ? LINK_REMOVE : LINK_ADD, remove);
		
		if(model == null)
			throw new IllegalArgumentException("Procedure Model may not be null");
		
		if(link == null)
			throw new IllegalArgumentException("Link may not be null");
		
		this.model = model;
		this.link = link;
	}
}
