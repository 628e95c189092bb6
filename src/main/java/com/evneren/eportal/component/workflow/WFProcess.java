package com.evneren.eportal.component.workflow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * The running workflow process: one run of a procedure. The call stack holds the running
 * procedures, the innermost on top; each procedure's current function call is the step the
 * process is at. Function calls get process-wide ids, and the variable values of the calling
 * procedure are kept as they were before each call, so a call can be taken back.
 */
public class WFProcess implements IWFProcess
{
    IWFWorkflowManager m_workflowManager;
    int m_processID;
    String m_processName;
    IWFDTProcedure m_procedure;
    IWFRTDataDictionary m_initialData;

    /** the running procedures, the innermost on top */
    Stack m_functionCallStack = new Stack();

    /** Integer id -> IWFRTFunctionCall */
    Map m_functionCalls = new HashMap();

    /** Integer id -> Map of the calling function's values before the call */
    Map m_valuesBeforeCall = new HashMap();

    int m_lastFunctionCallID = 0;

    /**
     * The first of the links that leads to the function call named idstring, or null.
     */
    public static IWFDTLink findLinkTo(String idstring, Iterator links)
    {
        while (links.hasNext())
        {
            IWFDTLink link = (IWFDTLink) links.next();
            if (idstring.equals(link.getToCall()))
                return link;
        }
        return null;
    }

    public Stack getFunctionCallStack()
    {
        return m_functionCallStack;
    }

    /**
     * A function may run only in the process that made it.
     */
    public void validate(IWFRTFunction toValidate) throws WFRTException
    {
        if (toValidate == null)
            throw new WFRTException("Function may not be null");

        if (toValidate.getProcess() != this)
            throw new WFRTException("Function " + toValidate.getFunctionSpec().getName()
                                    + " does not belong to process " + m_processID);
    }

    /**
     * Finds the procedure whose history holds the call, ends the procedures called since, takes
     * the call and the calls after it off the history (they are gone from the process) and gives
     * the procedure back the values it had before the call.
     */
    public synchronized void returnToPreviousCall(int functionCallId) throws WFRTException
    {
        IWFRTFunctionCall call = lookupRTFunctionCall(functionCallId);

        if (call == null)
            throw new WFRTException("There is no function call " + functionCallId);

        IWFRTFunction caller = call.getSendingFunctionRuntime();

        if (!(caller instanceof IWFRTProcedure) || !m_functionCallStack.contains(caller))
            throw new WFRTException("Function call " + functionCallId + " is no longer in progress");

        while (m_functionCallStack.peek() != caller)
            m_functionCallStack.pop();

        Map values = (Map) m_valuesBeforeCall.get(new Integer(functionCallId));
        Stack history = ((IWFRTProcedure) caller).getFunctionCallHistory();

        while (!history.isEmpty())
        {
            IWFRTFunctionCall top = (IWFRTFunctionCall) history.pop();
            Integer id = new Integer(top.getRTFunctionCallID());

            m_functionCalls.remove(id);
            m_valuesBeforeCall.remove(id);

            if (id.intValue() == functionCallId)
                break;
        }

        for (Iterator i = caller.getVariableNames(); i.hasNext(); )
        {
            String name = (String) i.next();
            caller.setData(name, values.get(name));
        }
    }

    public synchronized IWFRTFunctionCall lookupRTFunctionCall(int callId)
    {
        return (IWFRTFunctionCall) m_functionCalls.get(new Integer(callId));
    }

    /**
     * Registers the call under the next id and keeps the calling function's values as they are
     * before it.
     */
    public synchronized IWFRTFunctionCall createRTFunctionCall(IWFDTFunctionCall rt, IWFRTFunction from, IWFRTFunction to)
    {
        Integer id = new Integer(++m_lastFunctionCallID);
        IWFRTFunctionCall call = new WFRTFunctionCall(rt, from, to, id.intValue());
        Map values = new HashMap();

        for (Iterator i = from.getVariableNames(); i.hasNext(); )
        {
            String name = (String) i.next();
            values.put(name, from.getData(name));
        }

        m_functionCalls.put(id, call);
        m_valuesBeforeCall.put(id, values);
        return call;
    }

    /**
     * The prompt's id is the name of the variable of the current function that takes the
     * result.
     */
    public void setPromptResult(String id, String promptResult)
    {
        IWFRTFunction function = getCurrentFunction();

        if (function != null)
            function.setData(id, promptResult);
    }

    /**
     * Follows the first link leaving the current step. A procedure whose current step has no
     * link left is done: its last function's results are received and the procedure returns to
     * the one that called it, whose step continues the same way.
     */
    public boolean followProcedureExit()
    {
        while (!m_functionCallStack.isEmpty())
        {
            IWFRTProcedure procedure = getCurrentProcedure();
            Iterator links = getLinksExitingCurrentFunctionCall();

            if (links.hasNext())
            {
                try
                {
                    procedure.followLink(((IWFDTLink) links.next()).getToCall());
                    return true;
                }
                catch (WFRTException e)
                {
                    WorkflowDebugger.logException("WFProcess", "followProcedureExit", e);
                    return false;
                }
            }

            if (procedure.getCurrentFunctionCall() != null)
                procedure.getCurrentFunctionCall().receiveArguments();

            m_functionCallStack.pop();
        }

        return false;
    }

    public void followLink(String id) throws WFRTException
    {
        IWFRTProcedure procedure = getCurrentProcedure();

        if (procedure == null)
            throw new WFRTException("The workflow is complete");

        procedure.followLink(id);
    }

    public Iterator getLinksExitingCurrentFunctionCall()
    {
        IWFRTFunctionCall call = getCurrentFunctionCall();

        if (call == null)
            return new java.util.ArrayList(0).iterator();

        return call.getLinksExiting();
    }

    public IWFRTProcedure getCurrentProcedure()
    {
        return m_functionCallStack.isEmpty() ? null : (IWFRTProcedure) m_functionCallStack.peek();
    }

    public IWFRTFunction getCurrentFunction()
    {
        IWFRTProcedure procedure = getCurrentProcedure();

        return procedure == null ? null : procedure.getCurrentFunction();
    }

    public IWFRTFunctionCall getCurrentFunctionCall()
    {
        IWFRTProcedure procedure = getCurrentProcedure();

        return procedure == null ? null : procedure.getCurrentFunctionCall();
    }

    /**
     * Makes the runtime procedure with the process's initial values and starts it at its main
     * call.
     */
    public void start() throws WFRTException
    {
        IWFRTProcedure main = m_procedure.getProcedureInstance(null, this, null);

        if (m_initialData != null)
        {
            for (Iterator i = m_initialData.getVariableNames(); i.hasNext(); )
            {
                String name = (String) i.next();
                main.setData(name, m_initialData.getData(name));
            }
        }

        m_functionCallStack.push(main);
        main.start();
    }

    public int getProcessID()
    {
        return m_processID;
    }

    public IWFWorkflowManager getWorkflowManager()
    {
        return m_workflowManager;
    }

    public WFProcess(IWFWorkflowManager manager, int processID, IWFDTProcedure procedure, String processName,
                     IWFRTDataDictionary data)
    {
        if (procedure == null)
            throw new IllegalArgumentException("Procedure may not be null");

        m_workflowManager = manager;
        m_processID = processID;
        m_procedure = procedure;
        m_processName = processName;
        m_initialData = data;
    }
}
