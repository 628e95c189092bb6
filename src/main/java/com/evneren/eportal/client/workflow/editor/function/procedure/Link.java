/*
 * Defines a graph edge that also carries a workflow link and lists of argument sends and receives.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTLink;
import com.evneren.swing.graph.Edge;

import java.util.List;

public interface Link extends Edge 
{
	public IWFDTLink getLink();
	/**
	 * These are raw lists, so this interface fixes no element type.
	 */
	public List getSends();
	public List getReceives();
	public void addSetArgument( IWFDTArgSend send );
	public void removeSetArgument( IWFDTArgSend send );
	public void setLink( IWFDTLink link );
}
