package com.evneren.eportal.component.workflow;

import java.util.Stack;

/**
 * A runtime procedure is itself a runtime function, with its own data dictionary.
 */
public interface IWFRTProcedure extends IWFRTFunction {

	/**
	 * Attempts to follow the link named by choice.
	 */
	public void followLink(String choice) throws WFRTException;

	/**
	 * Starts the procedure. WFRTException reports failure.
	 */
	public void start() throws WFRTException;

	/**
	 * @return the procedure instance
	 */
	public IWFDTProcedure getProcedureSpec();

	/**
	 * @return the current function
	 */
	public IWFRTFunction getCurrentFunction();

	/**
	 * @return the history of function calls
	 */
	public Stack getFunctionCallHistory();

	public IWFRTFunctionCall getCurrentFunctionCall();
}
