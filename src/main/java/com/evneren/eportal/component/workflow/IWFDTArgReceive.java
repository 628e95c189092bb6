package com.evneren.eportal.component.workflow;

/**
 * When workflow is running this object knows that it should recieve an argument 
 * from ToFunction(getSendToVariable()) and place the argument within myData(getValue()).
 */
public interface IWFDTArgReceive extends IWFCommandObject {

	/**
	 * Receive argument from sendingFunction and put into the receiving function's dictionary.
	 * @param sendingFunction
	 * @param receivingFunction
	 */
	public void receive(IWFRTFunction sendingFunction, IWFRTFunction receivingFunction);
	
	/**
	 * The String is the constant which supplies the name to lookup in the runtime function data 
	 * dictionary.
	 */
	public String getValue();
	
	/**
	 *  The name of the variable in the replied-to function's data dictionary.
	 */
	public String getSendToVariable();
	
	/**
	 * getToDeclaration returns the declaration given here. It describes the variable named by
	 * getSendToVariable.
	 */
	public void setToDeclaration(IWFDTVariableDeclaration output);
	public IWFDTVariableDeclaration getToDeclaration();
	
}
