/*
 * Turns workflow send arguments into Send elements and back again. fillNode writes one element per
 * IWFDTArgSend, and fill reads a single element back into a WFDTArgSend. Both sides agree on three
 * attribute names (toVar, valueOf, value) and on a placeholder for null values. fill reports bad
 * input by printing to standard output and returning null rather than throwing.
 */
package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.WFDTArgSend;

import java.util.Iterator;
import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class WFDTSendSupport implements MemberSupport  {
   
   public static final String SEND_ELEMENT = "Send";
   public static final String FROM_VALUE_ATTRIBUTE = "value";
   public static final String FROM_VAR_ATTRIBUTE = "valueOf";
   public static final String SEND_TO_ATTRIBUTE = "toVar";
   /**
    * Written in place of a null value so that fill can tell an explicit null apart from a missing
    * attribute. fill turns it back into the single-argument WFDTArgSend.
    */
   private static final String NULL_CONSTANT = "**null**";
    
    
    /**
     * Appends one Send child to parent for each list entry, in list order, and adds nothing for a
     * null or empty list. Each entry must be an IWFDTArgSend, or the cast throws
     * ClassCastException.
     */
    public static void fillNode(DocumentImpl doc, Element parent, List list) {
      if (list == null || list.isEmpty()) {
         return;
      }
      Iterator iter = list.iterator();
      while (iter.hasNext()) {
         IWFDTArgSend arg = (IWFDTArgSend)iter.next();

         Element sendEl = doc.createElement(SEND_ELEMENT);
         parent.appendChild(sendEl);
         String sendValue = arg.getValue();
         if (sendValue == null) {
            sendValue = NULL_CONSTANT;
         }
         // Constant args go to the value attribute and all others to valueOf, which is the same
         // split that fill reads back.
         if (arg.isConstant()) {
            sendEl.setAttribute(FROM_VALUE_ATTRIBUTE,sendValue);
         } else {
            sendEl.setAttribute(FROM_VAR_ATTRIBUTE,sendValue);
         }
         sendEl.setAttribute(SEND_TO_ATTRIBUTE,arg.getSendToVariable());
      }  
   }
   
   public Node toXML(ElementImpl parent, Object memberObject) {
      return null;      
   }
   
   /**
    * Rebuilds one WFDTArgSend from a Send element, or returns null after printing a message when
    * the element name is not Send, or the attributes or toVar are missing.
    */
   public Object fill(IWFDTFunction parent, Node childNode) {
      WFDTArgSend argSend = null;;
      if (!childNode.getNodeName().equals(SEND_ELEMENT)) {
         System.out.println("** Exception: Within WFDTSendSupport, invalid element found. ");
         System.out.println("**            Expecting to find Send Node.                   ");
         return argSend;
      }
      NamedNodeMap attributes = childNode.getAttributes();
      if (attributes == null) {
         System.out.println("** Exception: No attributes defined for the Send Element of task/procedure = "+
                            parent.getName()+"... ");
         return argSend;
      }
      String sendToValue = null;
      String sendSideValue = null;
      String sendSideVariable = null;
      // getNamedItem returns null for an absent attribute, so getNodeValue throws the
      // NullPointerException caught below. An absent toVar and an empty one both end in a null
      // result.
      try {
         Node item = attributes.getNamedItem(SEND_TO_ATTRIBUTE);         
         sendToValue = item.getNodeValue();
         if ((sendToValue == null) || (sendToValue.equals(""))) {
            System.out.println("** Exception: Unable to process Send Element of task/procedure "+parent.getName()+" " +
                               "toVar attribute was not set. ");
            return argSend;
         }
      } catch (NullPointerException npe) {
         System.out.println("** Exception: Unable to process Send Element of task/procedure "+parent.getName()+" " +
                            "toVar attribute was not found. ");
         return argSend;
      }
      // valueOf is read first and wins over value, and an empty valueOf counts as absent. For
      // example, valueOf="x" toVar="y" gives WFDTArgSend("x","y").
      try {
         sendSideValue = null;
         Node item = attributes.getNamedItem(FROM_VAR_ATTRIBUTE);         
         sendSideValue = item.getNodeValue();
         if (sendSideValue != null) {
            if (!sendSideValue.equals("")) {
               sendSideVariable = sendSideValue;
            }
         }
      } catch (NullPointerException npe) {
         // valueOf is optional; fall back to the value attribute
      }
      if (sendSideVariable != null) {
         if (sendSideVariable.equals(NULL_CONSTANT)) {
            argSend = new WFDTArgSend(sendToValue);
         } else {
            argSend = new WFDTArgSend(sendSideVariable,sendToValue);
         }
         return argSend;
      }
      // Reached only when valueOf is absent or empty. value="**null**" toVar="y" gives
      // WFDTArgSend("y"), while value="5" toVar="y" gives the three-argument form with true.
      try {
         sendSideValue = null;
         Node item = attributes.getNamedItem(FROM_VALUE_ATTRIBUTE);         
         sendSideValue = item.getNodeValue();
         if (sendSideValue != null) {
            if (sendSideValue.equals(NULL_CONSTANT)) {
               sendSideValue = null;
               argSend = new WFDTArgSend(sendToValue);
            } else {
               argSend = new WFDTArgSend(sendSideValue,sendToValue,true);
            }
         } else {
            System.out.println("** Warning: For Send Element of task/procedure "+parent.getName()+
                               ", either value or valueOf must be provided.");
            argSend = new WFDTArgSend(sendToValue);
         }
         return argSend;
      } catch (NullPointerException npe) {
         System.out.println("** Warning: For Send Element of task/procedure "+parent.getName()+
                            ", either value or valueOf must be provided.");
         argSend = new WFDTArgSend(sendToValue);         
      }
      return argSend;
   }
}
