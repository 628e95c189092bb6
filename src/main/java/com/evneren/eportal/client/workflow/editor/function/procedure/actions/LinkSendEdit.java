/*
 * Makes the addition or removal of one IWFDTArgSend set argument on a Link undoable. The change is
 * made on the link object itself, not through the model. After each change the edit looks up the
 * editor's current ProcedureModel and tells that model's graph model the link changed.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure.actions;

import com.evneren.eportal.client.workflow.editor.SignificantEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.Link;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureGraphModel;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureModel;
import com.evneren.eportal.component.workflow.IWFDTArgSend;

public class LinkSendEdit extends 
	com.evneren.swing.undo.AbstractAddRemoveEdit 
	implements SignificantEdit
{
	private IWFDTArgSend send;

	private Link link;
	/**
	 * Keeps the editor rather than a model, so the model is fetched fresh at each doAdd or
	 * doRemove and may be null at that moment.
	 */
	private ProcedureEditor editor;
	
	private static final String LINK_SEND_REMOVE = "Link Assignment Removal";
	private static final String LINK_SEND_ADD = "Link Assignment Addition";

	public String toString()
	{
		return super.toString() + " Editor: " + editor + 
			" Link: " + link + " Send: " + send;
	}
	
	protected void doRemove()
	{
		link.removeSetArgument(send);
		
		// Notify the graph model that the link changed.
		
		ProcedureModel model = (ProcedureModel)editor.getModel();
		
		// With no model loaded, the set argument has already been removed from the link; only the
		// notification is skipped.
		if(model == null)
			return;
		
		ProcedureGraphModel graph = model.getGraphModel();
		
		graph.notifyLinkChanged(link);
	}
	
	protected void doAdd()
	{
		link.addSetArgument(send);
		
		// Notify the graph model that the link changed.
		
		ProcedureModel model = (ProcedureModel)editor.getModel();
		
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
		send = null;
	}
	
	/**
	 * The checks run in the order editor, send, link, so when several arguments are null the
	 * editor message is thrown. remove true names the edit "Link Assignment Removal".
	 */
	public LinkSendEdit(ProcedureEditor editor, Link link, IWFDTArgSend send, boolean remove)
	{
		super(remove ? LINK_SEND_REMOVE : LINK_SEND_ADD, remove);
		
		if(editor == null)
			throw new IllegalArgumentException("ProcedureEditor may not be null");
		
		if(send == null)
			throw new IllegalArgumentException("IWFDTArgSend may not be null");
		
		if(link == null)
			throw new IllegalArgumentException("Link may not be null");
		
		this.editor = editor;
		this.send = send;
		this.link = link;
	}
}
