/*
 * Adapts an IWFDTArgSend to the Send interface by forwarding every call to the wrapped argument,
 * so the value, the source variable declaration and the constant flag are all read and written on
 * that argument itself.
 */
package com.evneren.eportal.client.workflow.editor.function;

import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

public class DefaultSend implements Send {

	private IWFDTArgSend argSend;
	
	public DefaultSend(IWFDTArgSend argSend) {
		super();
		// Rejecting null here lets every later method forward to argSend without a check.
		if (argSend == null) {
			throw new IllegalArgumentException("IWFDTArgSend may not be null");
		}
		
		this.argSend = argSend;
	}

	public void setValue(String value) {
		argSend.setValue(value);
	}

	/* (non-Javadoc)
	 * @see com.evneren.eportal.client.workflow.editor.function.Send#getValue()
	 */
	public String getValue() {
		return argSend.getValue();
	}

	/* (non-Javadoc)
	 * @see com.evneren.eportal.client.workflow.editor.function.Send#setVariable(com.evneren.eportal.component.workflow.IWFDTVariableDeclaration)
	 */
	public void setVariable(IWFDTVariableDeclaration declaration) {
		// The variable is stored as the argument's from-declaration, the same slot getVariable
		// reads.
		argSend.setFromDeclaration(declaration);
	}

	/* (non-Javadoc)
	 * @see com.evneren.eportal.client.workflow.editor.function.Send#getVariable()
	 */
	public IWFDTVariableDeclaration getVariable() {
		return argSend.getFromDeclaration();
	}

	/* (non-Javadoc)
	 * @see com.evneren.eportal.client.workflow.editor.function.Send#isConstant()
	 */
	public boolean isConstant() {
		return argSend.isConstant();
	}

	/* (non-Javadoc)
	 * @see com.evneren.eportal.client.workflow.editor.function.Send#getDelegate()
	 */
	public Object getDelegate() {
		// Hands back the wrapped argument itself, for callers that need the underlying object.
		return argSend;
	}

}
