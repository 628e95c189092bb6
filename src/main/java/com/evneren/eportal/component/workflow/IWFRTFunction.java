package com.evneren.eportal.component.workflow;

public interface IWFRTFunction extends IWFRTDataDictionary {

	public IWFProcess getProcess();
	
	public IWFWorkflowManager getWorkflowManager();

	/**
	 * Parent Procedure's JCRID
	 * @return the directory location
	 */
	public String getAbsoluteDirectoryLocation();
	
	/**
	 * The design-time spec behind this runtime instance. DebugUtility reads its title.
	 */
	public IWFDTFunction getFunctionSpec();
	
	/**
	 * @return - function instance ID
	 */
	public int getInstanceId();
}
