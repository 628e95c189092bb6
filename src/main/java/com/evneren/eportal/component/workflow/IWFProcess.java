package com.evneren.eportal.component.workflow;

import java.util.Iterator;
import java.util.Stack;

/**
 * This is the runtime instance of a IWFDTProcedure.
 * 
 */
public interface IWFProcess {
	/**
	 * @return a stack which represents the function call stack
	 */
	public Stack getFunctionCallStack();

	/**
	 * Validates the function call sequence, the last onse being the calling function's parent
	 * Throws a WFRTException if the function can't be accessed 
	 * @param toValidate
	 * @throws WFRTException
	 */
	public void validate(IWFRTFunction toValidate) throws WFRTException;

	/**
	 * Returns the process to the state it was in before the indicated function call is removed.
	 * This is similar to a procedure returning.   The current function call gets removed from 
	 * the function call history, and the current variable state is returned to the state
	 * it was prior to the call.
	 * @param functionCallId
	 * @throws WFRTException
	 */
	public void returnToPreviousCall(int functionCallId) throws WFRTException;

	/**
	 * @param callId
	 * @return - the function object requested, null if it does not exist
	 */
	public IWFRTFunctionCall lookupRTFunctionCall(int callId);

	/**
	 * Registers a new function call
	 * @param rt
	 * @param from
	 * @param to
	 * @return the registered runtime function call
	 */
	public IWFRTFunctionCall createRTFunctionCall(IWFDTFunctionCall rt,
			IWFRTFunction from, IWFRTFunction to);
	/**
	 * Stores the user's result for the prompt with the given id.
	 */
	public void setPromptResult(String id, String promptResult);

	/**
	 * Will follow the first link, otherwise will do nothing
	 * @return returns false if workflow is completed
	 */
	public boolean followProcedureExit();

	/**
	 * @param id - the id the link to follow
	 * @throws WFRTException 
	 */
	public void followLink(String id) throws WFRTException;

	/**
	 * Returns the links that can be followed from the current function call. 
	 * Use the link's id to call follow link.
	 * 
	 * Links do not allow for loopback links to the previous function call so that 
	 * previous choices only get the option of becoming the current function.
	 * 
	 * @return - an iterator over the links exiting the current function call
	 */
	public Iterator getLinksExitingCurrentFunctionCall();

	/**
	 * @return a reference to the current procedure
	 */
	public IWFRTProcedure getCurrentProcedure();

	/**
	 * @return a reference to the current function
	 */
	public IWFRTFunction getCurrentFunction();

	/**
	 * @return a reference to the current function call
	 */
	public IWFRTFunctionCall getCurrentFunctionCall();

    /**
     * Starts the process. After that, followProcedureExit returns false once the workflow is
     * complete.
     */
    public void start() throws WFRTException;

	/**
	 * This is the id that IWFWorkflowManager.lookupProcess and closeProcess take.
	 */
	public int getProcessID();

	/**
	 * Returns the manager that process ids belong to.
	 */
	public IWFWorkflowManager getWorkflowManager();
	
}
