package com.evneren.eportal.component.workflow;

/**
 * WFDT argument that reads a value FROM a called function's variable and stores it
 * into a local (caller) function's variable.
 */
public class WFDTArgReceive extends WFDTAbstractArgMap implements IWFDTArgReceive{
	//local variable that receives the value
	private IWFDTVariableDeclaration toVariable;

/**
 * Data flows from the called function into the local one, the reverse of WFDTArgSend.
 */
public void receive(IWFRTFunction localFunction, IWFRTFunction calledFunction) {

	Object value = null;
	String fromVariableName = getValue();

	if (fromVariableName == null)
		return;

	// A null value is still stored below, overwriting the local variable.
	value = calledFunction.getData(fromVariableName);
	String toVariableName = getSendToVariable();

	if (toVariableName == null) // no point in saving it
		return;

	localFunction.setData(toVariableName, value);

	System.out.println("\n[[[receiving value='" + value + "' " + "from called function var='" + getValue() + "' "
		+ "into local var='" + getSendToVariable() + "' ]]]");
	
}
public String getValue() {
	return getFromString();
}

public String getSendToVariable() {
	return getToString();
}

public void setToDeclaration(IWFDTVariableDeclaration newToVariable) {
	toVariable = newToVariable;
}

public IWFDTVariableDeclaration getToDeclaration() {
	return toVariable;
}

public void setToString(String newAddress) {
	// The declaration is cleared first, because getToString prefers it. Otherwise the new string
	// would be ignored.
	setToDeclaration(null);
	super.setToString(newAddress);
}
/**
 * Returns the name of the target declaration if one is set, else the plain target string.
 * @return java.lang.String
 */
public String getToString() {
	if (toVariable != null)
		return toVariable.getName();
	else
		return super.getToString();
}

public WFDTArgReceive(String newAddress, IWFDTVariableDeclaration newVariableToSendTo) {
	// The declaration takes precedence over the null target string.
	super(newAddress, null);
	setToDeclaration(newVariableToSendTo);
}

public WFDTArgReceive(String newFromAddress, String newToAddress) {
	super(newFromAddress, newToAddress);
}

public WFDTArgReceive(String newAddress) {
	super(newAddress, null);
}

public WFDTArgReceive() {
	super();
}
}
