/*
 * Abstracts an argument that receives into a variable declaration, with getDelegate exposing the
 * underlying object.
 */
package com.evneren.eportal.client.workflow.editor.function;

import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

public interface Receive {

	void setVariable(IWFDTVariableDeclaration variable);
	IWFDTVariableDeclaration getVariable();
	Object getDelegate();

}
