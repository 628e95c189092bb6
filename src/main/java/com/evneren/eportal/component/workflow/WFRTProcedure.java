/*
 * Runtime procedure that steps through design-time function calls, keeping each performed call on
 * a history stack whose top is the current call. start performs the spec's main call. followLink
 * then takes back the current call's results, checks that a link leaves it under the given name,
 * and performs the named call. Performing a call resolves and instantiates the receiving function,
 * sends it arguments and pushes the call. A receiving procedure is also pushed onto the process
 * call stack and started, which recurses into its own main call.
 */
package com.evneren.eportal.component.workflow;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class WFRTProcedure extends WFRTFunction implements IWFRTProcedure {
    /**
     * Returned as-is by getFunctionCallHistory, so changes made by callers change what
     * getCurrentFunctionCall sees.
     */
    Stack m_functionCallHistory = new Stack();


    public IWFDTProcedure getProcedureSpec() {
        return  (IWFDTProcedure)getFunctionSpec();
    }



   public IWFDTLink findLinkTo(String idstring) {
        Iterator it = this.getLinksExitingCurrentFunctionCall();
        IWFDTLink link = null;
        link = WFProcess.findLinkTo(idstring, it);


        return  link;
    }



    public IWFRTFunction getCurrentFunction() {
        IWFRTFunction result = null;

        // Null when no call has been performed yet.
        if (this.getCurrentFunctionCall() != null)
            result = this.getCurrentFunctionCall().getReceivingFunctionRuntime();

        return  result;
    }



    public IWFRTFunctionCall getCurrentFunctionCall() {
        IWFRTFunctionCall result = null;
        if (m_functionCallHistory != null && !m_functionCallHistory.isEmpty()) {
            result = (IWFRTFunctionCall)m_functionCallHistory.peek();
        }
        return  result;
    }


    public Stack getFunctionCallHistory() {
        return  m_functionCallHistory;
    }



    public Iterator getLinksExitingCurrentFunctionCall() {
        List links = Collections.EMPTY_LIST;
            // Without a current call there are no exiting links, so findLinkTo searches an empty
            // iterator.
            if (this.getCurrentFunctionCall() != null) {
                return this.getCurrentFunctionCall().getLinksExiting();
            }
        return  links.iterator();
    }


    protected void _performFunctionCall(IWFDTFunctionCall dfctncall) throws WFRTException {
        if (dfctncall == null)
            throw new WFRTException("FunctionCall reference may not be null");

        IWFWorkflowManager wfmgr = this.getWorkflowManager();
        // The manager resolves the call's receiving-function reference, given the local flag and
        // this procedure; a null result means no function was found.
        WFDTDirContextFunction wdirc = wfmgr.resolveReference(dfctncall.getReceivingFunctionRef(),
                                                    dfctncall.isReferenceLocal(), this);

        if (wdirc == null)
            throw new WFRTException("A reference to FunctionCall " + dfctncall + " could not be found on the system");

        IWFRTFunction nextfunction = wdirc.getFunction().getNewInstance(this, this.getProcess(), wdirc.getAbsoluteDirectoryLocation());

        // Validation by the process happens before the call object exists or any arguments are
        // sent.
        this.getProcess().validate(nextfunction);

        IWFRTFunctionCall nextfunctionCall = this.getProcess().createRTFunctionCall(dfctncall, this, nextfunction);


        nextfunctionCall.sendArguments();


        // Pushed only after arguments are sent, so if sending throws, the previous call stays
        // current.
        m_functionCallHistory.push(nextfunctionCall);

        // procedures are pushed on the process call stack and started right away
        if (nextfunction instanceof IWFRTProcedure) {
            // The new procedure goes on the process stack before start, so it is there while its
            // main call runs. Plain functions are not started here and remain as the current
            // call's receiver.
            this.getProcess().getFunctionCallStack().push((IWFRTProcedure)nextfunction);

            ((IWFRTProcedure)nextfunction).start();
        }
    }


    protected void performFunctionCall(IWFDTFunctionCall dfctncall) throws WFRTException {
        // Results of the current call are received before the next call is performed, as in
        // followLink but without the link check.
        this.getCurrentFunctionCall().receiveArguments();
        this._performFunctionCall(dfctncall);
    }



    public void followLink(String functionCallName) throws WFRTException {

        // Null, empty and whitespace-only names are rejected before any lookup.
        if ((functionCallName == null) || (functionCallName.trim().length() < 1))
            throw new WFRTException("link asked to follow an empty functionCall name reference");
        IWFDTLink l = this.findLinkTo(functionCallName);
        if (l == null)
            throw new WFRTException("link asked to follow to: " + functionCallName + " does not exist.");

        // Receiving happens only after the link is known to exist, and before the link's
        // setArguments is given this procedure.
        this.getCurrentFunctionCall().receiveArguments();

        l.setArguments(this);

        IWFDTProcedure procedureSpec = this.getProcedureSpec();
        IWFDTFunctionCall nextFunctionCall = procedureSpec.getNamedFunctionCall(functionCallName);

        this._performFunctionCall(nextFunctionCall);
    }



    public void start() throws WFRTException {
        IWFDTProcedure procedureSpec = this.getProcedureSpec();
        IWFDTFunctionCall nextFunctionCall = procedureSpec.getMain();

        this._performFunctionCall(nextFunctionCall);
    }


    protected WFRTProcedure (IWFDTProcedure fs, IWFRTProcedure callingProc, IWFProcess proc,
                             String absoluteDirectoryLocation) {
        super(fs, callingProc, proc, absoluteDirectoryLocation);
    }
}
