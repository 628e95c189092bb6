/*
 * Abstracts an argument whose source is a string value or a variable declaration, with a constant
 * flag and a getDelegate accessor.
 */
package com.evneren.eportal.client.workflow.editor.function;

import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

public interface Send {

	void setValue(String value);
	String getValue();
	void setVariable(IWFDTVariableDeclaration variable);
	IWFDTVariableDeclaration getVariable();
	boolean isConstant();
	Object getDelegate();

}
