/*
 * Describes a procedure step as a graph vertex carrying display names, a name, plain and HTML
 * descriptions, receive and send lists, and its attached workflow function call.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.component.workflow.IWFDTFunctionCall;
import com.evneren.swing.graph.Vertex;

import java.util.List;

public interface Step extends Vertex {

	public String getDisplayFullName();
	
	public String getDisplayShortName();

	public void setHTMLDescription(String description);

	public String getHTMLDescription();

	public void setDescription(String description);

	public String getDescription();

	public void setName(String name);

	public String getName();

	/**
	 * Returns a raw List, so the element type is not fixed by this interface.
	 */
	public List getReceives();

	public List getSends();

	public void setFunctionCall(IWFDTFunctionCall call);

	public IWFDTFunctionCall getFunctionCall();
}
