/*
 * Declares the editing operations on a workflow function: binding a Receive to a variable
 * declaration, binding a Send to either a string or a declaration, keeping the function's variable
 * list, and editing its name, title and plain and HTML descriptions.
 */
package com.evneren.eportal.client.workflow.editor.function;

import com.evneren.eportal.client.workflow.editor.EditorModel;
import com.evneren.eportal.client.workflow.editor.function.variable.VariableListModel;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.util.List;

public interface FunctionModel extends EditorModel {
	
	void setTo(Receive toDeclaration, IWFDTVariableDeclaration to);
	/**
	 * Overloaded on the second argument, which is either a String or a variable declaration.
	 */
	void setFrom(Send fromDeclaration, String from);
	void setFrom(Send fromDeclaration, IWFDTVariableDeclaration from);
	void removeVariable(IWFDTVariableDeclaration variable);
	void addVariable(IWFDTVariableDeclaration variable);
	/**
	 * Returns a raw List, so the element type is not declared here.
	 */
	List getVariables();
	void setHTMLDescription(String description);
	String getHTMLDescription();
	void setDescription(String description);
	String getDescription();
	void setTitle(String title);
	String getTitle();
	void setName(String name);
	String getName();

	IWFDTFunction getFunction();
	
	VariableListModel getVariableModel();

}
