package com.evneren.eportal.component.workflow;

import java.util.Iterator;

public interface IWFRTFunctionCall {

	/**
	 * Returns links exiting this function call
	 */
	public Iterator getLinksExiting();

	/**
	 * receiveArguments and sendArguments move data between the sending and receiving function
	 * runtimes.
	 */
	public void receiveArguments();

	public void sendArguments();

	public IWFRTFunction getSendingFunctionRuntime();

	public IWFRTFunction getReceivingFunctionRuntime();
	
    public IWFDTFunctionCall getFunctionCallSpec();
    
    /**
     * @return - the ID of the function call
     */
    public int getRTFunctionCallID();
	
}
