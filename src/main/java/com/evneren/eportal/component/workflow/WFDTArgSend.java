package com.evneren.eportal.component.workflow;

/**
 * Sends a definition time value to an executing function's argument variable.
 */
public class WFDTArgSend extends WFDTAbstractArgMap implements IWFDTArgSend{


	//sends value TO this variable name
	private IWFDTVariableDeclaration toVariable;
	// getValue() reads from this variable name
	private IWFDTVariableDeclaration fromVariable;
	// when true, getValue() is the constant value itself rather than a variable name
	private boolean isConstant;
/**
 * @param newIsConstant boolean
 */
protected void setConstant(boolean newIsConstant) {
	isConstant = newIsConstant;
}

public void send(IWFRTFunction localFunction, IWFRTFunction calledFunction) {

	Object value = null;

	String fromVariableName = getValue();

	if (fromVariableName == null)
		return;

	// For a constant, the source string itself is the value, not a variable name.
	value = isConstant() ? fromVariableName : localFunction.getData(fromVariableName);

	String toVariableName = getSendToVariable();

	if (toVariableName == null) // no point in saving it
		return;

	// A null value is still stored, overwriting the called function's variable.
	calledFunction.setData(toVariableName, value);

	System.out.println("\n[[[sending value='" + value + "' "
		+ (isConstant() ? ("from a constant ") : ("from local var='" + getValue() + "' "))
		+ "into function call var='" + getSendToVariable() + "' ]]]");
}
/**
 * Sets a constant value to send.
 */
public void setValue(String newValue) {
	setFromString(newValue);
	// Order matters. setFromString calls setFromDeclaration, which resets the flag to false, so
	// the flag is set afterwards.
	setConstant(true);
}
/**
 * Returns the constant value or the name of the local variable to send from.
 */
public String getValue() {
	return getFromString();
}
/**
 * Returns the name of the called function's variable that receives the value.
 */
public String getSendToVariable() {
	return getToString();
}

public void setToDeclaration(IWFDTVariableDeclaration newToVariable) {
	toVariable = newToVariable;
}

public IWFDTVariableDeclaration getToDeclaration() {
	return toVariable;
}

public void setFromDeclaration(IWFDTVariableDeclaration newFromVariable) {
	// Setting a declaration clears the plain string and always marks the argument as a variable,
	// not a constant.
	super.setFromString(null);
	fromVariable = newFromVariable;
	setConstant(false);
}

public IWFDTVariableDeclaration getFromDeclaration() {
	return fromVariable;
}
/**
 * @return boolean
 */
public boolean isConstant() {
	return isConstant;
}
/**
 * @param newAddress java.lang.String
 */
public void setToString(String newAddress) {
	// The declaration is cleared first, because getToString prefers it over the string.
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
/**
 * @param newAddress java.lang.String
 */
public void setFromString(String newAddress) {
	// This also clears the constant flag, so a plain source string names a local variable. Use
	// setValue for a constant.
	setFromDeclaration(null);
	super.setFromString(newAddress);
}
/**
 * Returns the name of the source declaration if one is set, else the plain source string.
 * @return java.lang.String
 */
public String getFromString() {
	if (fromVariable != null)
		return fromVariable.getName();
	else
		return super.getFromString();
}

public WFDTArgSend(IWFDTVariableDeclaration newVariableToSendTo, String newAddress) {
	super(null, newAddress);
	// The declaration passed here becomes the source, and the address becomes the target.
	setFromDeclaration(newVariableToSendTo);
}
/**
 * @param newFromAddress java.lang.String
 * @param newToAddress java.lang.String
 * @param newIsConstant boolean
 */
public WFDTArgSend(String newFromAddress, String newToAddress, boolean newIsConstant) {
	super(newFromAddress, newToAddress);
	// The flag is set last, so the given value stands.
	setConstant(newIsConstant);
}

public WFDTArgSend(String newFromAddress, String newToAddress) {
	super(newFromAddress, newToAddress);
}

public WFDTArgSend(String newAddress) {
	super(null, newAddress);
}

public WFDTArgSend() {
	super();
}
}
