/*
 * Writes and reads Receive elements, each mapping a value to an optional target variable for a
 * function's argument receives. fillNode writes one Receive element per entry, replacing any null
 * value or variable with the placeholder "**null**". fill reads one element back: valueOf must be
 * present and non-empty, while an empty or placeholder toVar gives a receive with no target
 * variable. Failures print a message and return null.
 */
package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.component.workflow.IWFDTArgReceive;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.WFDTArgReceive;

public class WFDTReceiveSupport implements com.evneren.eportal.component.workflow.xml.MemberSupport {

    /**
     * Constants
     */
    public static final java.lang.String VALUE_OF_ATTRIBUTE = "valueOf";
    public static final java.lang.String TO_VAR_ATTRIBUTE = "toVar";

    /**
     * Constants
     */
    public static final java.lang.String RECEIVE_ELEMENT = "Receive";

    /**
     * Constants
     */
    private static final java.lang.String NULL_CONSTANT = "**null**";

    /**
     * A null or empty list writes nothing, not even an empty element.
     */
    public static void fillNode(org.apache.xerces.dom.DocumentImpl doc, org.w3c.dom.Element parentElement,
        java.util.List receiveDefinitions) {
        try {
            if ((receiveDefinitions == null) || receiveDefinitions.isEmpty()) {
                return;
            }

            java.util.Iterator i = receiveDefinitions.iterator();

            while (i.hasNext()) {
                IWFDTArgReceive receive = (IWFDTArgReceive) i.next();
                org.w3c.dom.Element receiveElement = doc.createElement(RECEIVE_ELEMENT);
                parentElement.appendChild(receiveElement);

                if (receive.getValue() != null) {
                    receiveElement.setAttribute(VALUE_OF_ATTRIBUTE, receive.getValue());
                } else {
                    receiveElement.setAttribute(VALUE_OF_ATTRIBUTE, NULL_CONSTANT);
                }

                // A receive with no target variable is written with the placeholder, which fill
                // maps back to the one-argument constructor.
                if (receive.getSendToVariable() != null) {
                    receiveElement.setAttribute(TO_VAR_ATTRIBUTE, receive.getSendToVariable());
                } else {
                    receiveElement.setAttribute(TO_VAR_ATTRIBUTE, NULL_CONSTANT);
                }
            }
        } catch (com.evneren.eportal.activation.ActivationCatchImpl ex) {
            throw ex;
        }
    }

    /**
     * Always returns null; receives are written through the static fillNode.
     */
    public org.w3c.dom.Node toXML(org.apache.xerces.dom.ElementImpl memberElement, java.lang.Object member) {
        return null;
    }

    /**
     * Returns a new WFDTArgReceive, or null on failure, so callers must check for null.
     */
    public java.lang.Object fill(IWFDTFunction function, org.w3c.dom.Node node) {
        try {
            WFDTArgReceive newReceive = null;
            org.w3c.dom.NamedNodeMap attrs = node.getAttributes();

            if (attrs == null) {
                System.out.println("** Exception: No attributes defined for the Receive Element of task = " +
                    function.getName() + "... ");

                return newReceive;
            }

            java.lang.String valueOf = null;

            try {
                // getNamedItem returns null for an absent attribute, so a missing valueOf ends in
                // the NullPointerException handled below.
                valueOf = attrs.getNamedItem(VALUE_OF_ATTRIBUTE).getNodeValue();

                if ((valueOf == null) || valueOf.equals("")) {
                    System.out.println("** Exception: For Receive Element of task " + function.getName() +
                        " valueOf attribute was not set. ");

                    return newReceive;
                }
            } catch (java.lang.NullPointerException e) {
                System.out.println("** Exception: For Receive Element of task " + function.getName() +
                    " valueOf attribute was not found. ");

                return newReceive;
            }

            java.lang.String toVar = null;

            try {
                // toVar must be present, but its value may be empty or the placeholder.
                toVar = attrs.getNamedItem(TO_VAR_ATTRIBUTE).getNodeValue();

                // For example, toVar="**null**" or toVar="" gives WFDTArgReceive(valueOf) with no
                // target variable, matching what fillNode writes for a null target.
                if ((toVar == null) || toVar.equals("") || toVar.equals(NULL_CONSTANT)) {
                    newReceive = new WFDTArgReceive(valueOf);

                    return newReceive;
                }
            } catch (java.lang.NullPointerException e) {
                System.out.println("** Exception: For Receive Element of task " + function.getName() +
                    " toVar attribute was not found. ");

                return newReceive;
            }

            // Reached only with a real variable name, so the receive is built with both the value
            // and its target.
            newReceive = new WFDTArgReceive(valueOf, toVar);

            return newReceive;
        } catch (com.evneren.eportal.activation.ActivationCatchImpl ex) {
            throw ex;
        }
    }
}
