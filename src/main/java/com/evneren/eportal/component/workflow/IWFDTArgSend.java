package com.evneren.eportal.component.workflow;

/**
 * When running function1 uses this object to send an argument to function2.
 */
public interface IWFDTArgSend extends IWFCommandObject {
    /**
     * send(IWFRTFunction sendingFunction, IWFRTFunction receivingFunction) - get data from sendingFunction 
     * and send it to receivingFunction
     * @param sendingFunction - the sending function
     * @param receivingFunction - the receiving function
     */
    public void send(IWFRTFunction sendingFunction, IWFRTFunction receivingFunction);
	
    /**
     * Read getValue together with isConstant. The value alone does not say how send uses it.
     */
    public void setValue(String value);
	public String getValue();
	
	/**
	 * The name of the variable in the sending functions dictionary
	 */
	public String getSendToVariable();
	
	public void setToDeclaration(IWFDTVariableDeclaration toDeclaration);
	public IWFDTVariableDeclaration getToDeclaration();
	
	/**
	 * The from and to declarations describe the two ends of a transfer, the sending and receiving
	 * functions passed to send.
	 */
	public void setFromDeclaration(IWFDTVariableDeclaration fromDeclaration);
	public IWFDTVariableDeclaration getFromDeclaration();
	
	public boolean isConstant();
}
