/*
 * Runs the rule processes read from one or more XML files that the RunRulesDefinition lists, and
 * reports whether processing should go on. run wraps runAction in start and stop log lines.
 * runAction uses the request mode to choose whether the sub-run gets the caller's objects, their
 * clones, or the objects cast to ProxyRequest. runSubRequests loads each named file into a
 * CachingProcessContainer and takes the request, content or output process list that matches the
 * definition's context. runProcesses then runs that list in order with the definition's
 * substituter, and restarts it when a process signals a loop.
 */
package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.CRSProcess;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.control.http.CachingProcessContainer;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.data.RunRulesDefinition;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.ProcessInterruptException;
import com.evneren.eportal.redirection.util.exception.ProcessLoopException;

import java.util.Iterator;
import java.util.List;

public class RunRulesDefinitionHandler extends GenericHandler {

    /**
     * Returns whatever runAction returns. False means a process stopped the chain, or the last
     * file entry handled was blank or produced false.
     */
    public boolean run(ProxyData inputReplacementData, ProxyData outReplacementData) throws CRSException {
        if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    this.getClass().getName(),
                    "run",
                    "Start");
        }
        
        boolean result = runAction(inputReplacementData, outReplacementData);
        
        if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    this.getClass().getName(),
                    "run",
                    "Stop");
        }
        
        return result;
    }

    /**
     * Runs each CRSProcess in list order until one returns false, and returns that flag. A
     * ProcessLoopException restarts the whole list from its first entry, for at most 10 passes. A
     * ProcessInterruptException only moves on to the next process. Each process receives the
     * definition's substituter.
     */
    private boolean runProcesses(List processes, ProxyData inputReplacementData, ProxyData outReplacementData) throws CRSException {
        boolean process = true;
        
        

        int count = 0;
        // Caps the number of passes through the list. Trace: each ProcessLoopException adds one to
        // count, so after ten such exceptions count is 10 and the loop ends. The method then
        // returns true, because the handler reset process to true.
        int maxLoops = 10;
        SubstituterProcessor substituter;
        substituter = getRunRulesDefinition().getSubstituter();
        
        while (count < maxLoops && process) {
            try {
            	
            	Iterator iterator = processes.iterator();
                
                
                if (CRSDebug.getDebug().willLog()) {
                    CRSDebug.getDebug().logMessage(DebugError.STATUS,
                            this.getClass().getName(),
                            "runProcessors",
                            "Running "+processes.size()+" Processes Start");
                }
                
                while (iterator.hasNext() && process){
                	CRSProcess tmpProcess = (CRSProcess) iterator.next();
                	
                    try {
                    	
                        // run returns an Object that must be a Boolean. False ends the inner loop,
                        // so the later processes in the list do not run and the method returns
                        // false.
                        process = (((Boolean)(tmpProcess.run(substituter))).booleanValue());
                        
                        
                    } catch (ProcessInterruptException processInterrupt) {
                        // An interrupt counts as success, so the chain continues with the next
                        // process instead of stopping.
                        process = true;
                        
                        
                    }
                }
                
                if (CRSDebug.getDebug().willLog()) {
                    CRSDebug.getDebug().logMessage(DebugError.STATUS,
                            this.getClass().getName(),
                            "runProcessors",
                            "Running "+processes.size()+" Processes Stop");
                }
                
                // A finished pass pushes count past maxLoops, so the outer loop ends whatever
                // process holds.
                count = maxLoops + 1;
            } catch (NullPointerException nullPointereXcpt) {
                if (CRSDebug.getDebug().willLog(DebugError.MAJOR)) {
                    CRSDebug.getDebug().logMessage(DebugError.MAJOR,
                            this.getClass().getName(),
                            "runProcessors",
                            "No Processors specified - check file syntax or xmlFileName attribute?");
                }
                
                // A null process list, or any NullPointerException raised while the processes run,
                // ends processing with false and no retry.
                process = false;
            } catch (ProcessLoopException processLoopXcpt) {
                // A loop request runs the list again from the start with process reset to true,
                // because the iterator is created afresh at the top of the try block.
                count++;
                process = true;
            }
        }
            
        
        return process;
    }

    /**
     * Runs the process lists of every file named by the definition, in order. Each file overwrites
     * the same result, so only the last entry decides the return value. Example: a file whose
     * processes all return true, followed by a blank entry, gives false.
     */
    private boolean runSubRequests(ProxyData inputReplacementData, ProxyData outReplacementData)
    throws CRSException {
        
        
        
        boolean result = false;
        // Both data objects must be non-null. A null argument fails here, before any file is read.
        if (null==inputReplacementData || null==outReplacementData)
        	throw new NullPointerException();
        
        CachingProcessContainer processXMLContainer;
        Iterator iter = getRunRulesDefinition().parseFileList().iterator();
        while(iter.hasNext()){
        	String tmp = (String) iter.next();
        	if(tmp.trim().length()>0){
        		if (CRSDebug.getDebug().willLog()) {
                	CRSDebug.getDebug().logMessage(DebugError.STATUS,
                			this.getClass().getName(),
                			"runSubRequest",
                			"Requesting filename:" + tmp);
                }
            	
                // Each non-blank file name gets its own container, and the process list for the
                // current context is taken from it.
                processXMLContainer = new CachingProcessContainer(tmp);
                
                // Only the request, content and output contexts are handled. Any other context
                // leaves result unchanged for this file.
                if (getRunRulesDefinition().getContext() == getRunRulesDefinition().REQUEST_CONTEXT) {
                	List processList = processXMLContainer.getRequestProcesses();
                    
                    
                    
                    // If a file has no process list for this context, it is skipped and result
                    // keeps its previous value.
                    if (processList != null) {
                        if (CRSDebug.getDebug().willLog(DebugError.DEBUG)) {
                            CRSDebug.getDebug().logMessage(DebugError.DEBUG,
                                    this.getClass().getName(),
                                    "runSubRequest",
                                    "Running "+processList.size()+" Request Processes");
                        }
                        result = runProcesses(processList, inputReplacementData, outReplacementData);
                    }

                } else if (getRunRulesDefinition().getContext() == getRunRulesDefinition().CONTENT_CONTEXT) {
                    
                	List processList = processXMLContainer.getContentProcesses();
                    
                    if (processList != null) {
                        if (CRSDebug.getDebug().willLog(DebugError.DEBUG)) {
                            CRSDebug.getDebug().logMessage(DebugError.DEBUG,
                                    this.getClass().getName(),
                                    "runSubRequest",
                                    "Running "+processList.size()+" Content Processes");
                        }
                        result = runProcesses(processList, inputReplacementData, outReplacementData);
                    }

                } else if (getRunRulesDefinition().getContext() == getRunRulesDefinition().OUTPUT_CONTEXT) {
                    
                	List processList = processXMLContainer.getOutputProcesses();
                    
                    if (processList != null) {
                        if (CRSDebug.getDebug().willLog(DebugError.DEBUG)) {
                            CRSDebug.getDebug().logMessage(DebugError.DEBUG,
                                    this.getClass().getName(),
                                    "runSubRequest",
                                    "Running "+processList.size()+" Output Processes");
                        }
                        result = runProcesses(processList, inputReplacementData, outReplacementData);
                    }
                }
        	}else{
        		// A blank entry forces result to false, even after an earlier file succeeded. A
        		// later file can set it again.
        		result = false;
        		if (CRSDebug.getDebug().willLog(DebugError.MINOR)) {
    				CRSDebug.getDebug().logMessage(DebugError.MINOR,
    						this.getClass().getName(),
                            "runSubRequest",
                            "File is not specfied. Check file syntax or xmlFileName attribute");
        		}
        	}    
        }
        
        
        
        return result;
        
    }

    /**
     * Takes the same sub-request path as the other modes, with the request objects cast back to
     * ProxyData.
     */
    private boolean runAsNewRequest(ProxyRequest inputRequest, ProxyRequest outRequest)
    throws CRSException {
        boolean result = runSubRequests((ProxyData) inputRequest, (ProxyData) outRequest);
        
        return result;
    }

    /**
     * The mode is matched case-sensitively against "current" and "copy". Every other value falls
     * through to the new-request path.
     */
    private boolean runAction(ProxyData inputReplacementData, ProxyData outReplacementData)
    throws CRSException {
        boolean result = true;
        
        
        if (getRunRulesDefinition().getRequestMode().equals("current")) {
            
            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS,
                        this.getClass().getName(),
                        "runAction",
                        "Running sub request current");
            }
            result = runSubRequests(inputReplacementData, outReplacementData);
        } else if (getRunRulesDefinition().getRequestMode().equals("copy")) {
           
            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS,
                        this.getClass().getName(),
                        "runAction",
                        "Running sub request copy");
            }
            // Passes the objects returned by clone() instead of the caller's own instances.
            result = runSubRequests((ProxyData)inputReplacementData.clone(),(ProxyData) outReplacementData.clone());

        } else { // any other mode runs as a new request
            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS,
                        this.getClass().getName(),
                        "runAction",
                        "Running As new request");
            }
            // Both arguments are cast to ProxyRequest, so in this mode they must be request
            // objects or a ClassCastException is thrown.
            result = runAsNewRequest((ProxyRequest)inputReplacementData, (ProxyRequest)outReplacementData);
        }
        
        
        return result;   
    }
    
    public RunRulesDefinitionHandler(ReplacementObjectDefinition replacementObjectDefinition) {
        super(replacementObjectDefinition);
    }
    
    /**
     * The handler must have been built with a RunRulesDefinition, otherwise this cast fails on
     * first use.
     */
    private RunRulesDefinition getRunRulesDefinition() {
        return (RunRulesDefinition)getDefinition();
    }

}
