/*
 * Runtime record of one call from a sending function to a receiving function, made under a
 * design-time call spec and identified by an integer id. sendArguments applies each send argument
 * of the spec from sender to receiver, and receiveArguments applies each receive argument; both
 * pass the sending runtime first. Each of the two prints both functions' state to standard output
 * before and after. getLinksExiting reads the links leaving this call from the sending function's
 * procedure spec.
 */
package com.evneren.eportal.component.workflow;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class WFRTFunctionCall implements IWFRTFunctionCall {
    IWFDTFunctionCall m_dtFunctionCall;
    IWFRTFunction m_sendingFunction, m_receivingFunction;
    /**
     * Id given by the creator; equals compares only this value, so two distinct call objects with
     * the same id count as equal.
     */
    int m_id;


    /**
      * compares two objects, equivalent if they are the same instance, <BR> or by comparing ids<BR>
      */
    public boolean equals(Object rtObj) {
        if (rtObj == null)
            return false;
        else if (this == rtObj)
          return true;

        boolean isEquivalent = false;

        // Any IWFRTFunctionCall implementation is compared by its id, not only instances of this
        // class.
        if (rtObj instanceof IWFRTFunctionCall) {
            int rtid2 = ((IWFRTFunctionCall)rtObj).getRTFunctionCallID();
            isEquivalent = (this.getRTFunctionCallID() == rtid2);
        }

        return  isEquivalent;
    }




    //queries run on specification Objects
    public Iterator getLinksExiting() {
        // Starts empty so a caller always gets an iterator, even when the sender's spec is not a
        // procedure.
        Collection links = Collections.EMPTY_LIST;

        IWFDTFunction fSpec = m_sendingFunction.getFunctionSpec();
        if (fSpec instanceof IWFDTProcedure) {
            // Links are looked up in the sending procedure's spec by the name of this call's spec,
            // not by this runtime object or its id.
            links = ((IWFDTProcedure)fSpec).getLinksExitingNamedFunctionCall(this.getFunctionCallSpec().getName());
        }

        return  links.iterator();
    }


    public void receiveArguments() {
      System.out.println("\n\n\n\n\nWFRTFunctionCall:receivingArguments()");
      System.out.println("Before ******* R E C E I V I N G *******");
       System.out.print("sending function (local calling procedure)");
      DebugUtility.infoAbout(this.getSendingFunctionRuntime());
      System.out.print("receiving function (just finished running)");
       DebugUtility.infoAbout(this.getReceivingFunctionRuntime());

      System.out.print("***receiving arguments operations : ");

        // Receive arguments run in the order the spec's collection iterates. Each is given the
        // sending runtime and then the receiving one, the same order that send uses.
        Iterator it = m_dtFunctionCall.getReceiveArgs().iterator();

        while (it.hasNext()) {
            IWFDTArgReceive recvarg = (IWFDTArgReceive)it.next();
            recvarg.receive(this.getSendingFunctionRuntime(), this.getReceivingFunctionRuntime());
        }

        System.out.println();
        System.out.println("After receiving:");
        System.out.print("sending function (calling procedure)");
        DebugUtility.infoAbout(this.getSendingFunctionRuntime());
        System.out.print("receiving function (just finished running)");
        DebugUtility.infoAbout(this.getReceivingFunctionRuntime());
        System.out.println("\n");
    }


    public void sendArguments() {
      System.out.println("\n\n\n\nWFRTFunctionCall:sendArguments()");
      System.out.println("Before ********S E N D I N G ***********:");

      System.out.print("sending function (local calling procedure)");
      DebugUtility.infoAbout(this.getSendingFunctionRuntime());
      System.out.print("receiving function (function we are stepping into)");
      DebugUtility.infoAbout(this.getReceivingFunctionRuntime());

       System.out.print("***sending arguments operations : ");

        // Send arguments likewise run in the spec's collection order, before the caller pushes
        // this call or starts a receiving procedure.
        Iterator it = m_dtFunctionCall.getSendArgs().iterator();
            while (it.hasNext()) {
                IWFDTArgSend sendarg = (IWFDTArgSend)it.next();
                sendarg.send(this.getSendingFunctionRuntime(), this.getReceivingFunctionRuntime());
            }

        System.out.println();
        System.out.println("After sending:");
        System.out.print("sending function");
        DebugUtility.infoAbout(this.getSendingFunctionRuntime());
        System.out.print("receiving function");
        DebugUtility.infoAbout(this.getReceivingFunctionRuntime());
        System.out.println("\n");
    }


    public IWFRTFunction getReceivingFunctionRuntime() {
        return  m_receivingFunction;
    }


    public IWFRTFunction getSendingFunctionRuntime() {
        return  m_sendingFunction;
    }


    public IWFDTFunctionCall getFunctionCallSpec() {
        return  m_dtFunctionCall;
    }


    public int getRTFunctionCallID() {
        return  m_id;
    }

    protected WFRTFunctionCall (IWFDTFunctionCall fc, IWFRTFunction sendingfunction, IWFRTFunction recvingfunction, int rtid) {
        m_id = rtid;
        m_dtFunctionCall = fc;
        m_sendingFunction = sendingfunction;
        m_receivingFunction = recvingfunction;
    }
}
