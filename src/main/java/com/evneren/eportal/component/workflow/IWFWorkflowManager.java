/*
 * Declares creation, lookup, listing and closing of workflow processes, each keyed by an int
 * process id, plus reference resolution for runtime procedures.
 */
package com.evneren.eportal.component.workflow;

import java.util.Collection;

public interface IWFWorkflowManager {
    
	public WFDTDirContextFunction resolveReference(String context, boolean b, IWFRTProcedure rtp);

	public Collection retrieveProcesses();

	public IWFProcess closeProcess(int processId);

	public IWFProcess lookupProcess(int processId);

	public IWFProcess createProcess(IWFDTProcedure p, String processName, IWFRTDataDictionary data);
	
}
