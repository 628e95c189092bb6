/*
 * Writes a procedure's function calls as Step elements and reads a Step element back into a
 * WFDTStep. Each Step carries a name, a call reference, a scope and an optional description as
 * attributes, with HTMLDescription, Send and Receive children. fillNode hands those children to
 * the description, send and receive support classes. fill reads the attributes and then dispatches
 * each child by node name to a new support instance. Bad input is reported on standard output
 * rather than thrown.
 */
package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.component.workflow.IWFDTArgReceive;
import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTFunctionCall;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.component.workflow.WFDTStep;

import java.util.Collection;
import java.util.Iterator;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WFDTStepSupport implements MemberSupport  {
    
   
   private static final String STEP_ELEMENT = "Step";
   private static final String STEP_NAME_ATTRIBUTE = "stepName";
   private static final String CALL_REF_ATTRIBUTE = "callRef";
   private static final String CALL_REF_SCOPE_ATTRIBUTE = "callRefScope";
   private static final String DESCRIPTION_ATTRIBUTE = "description";
   private static final String PRIVATE_SCOPE_ATTRIBUTE = "private";
   private static final String PUBLIC_SCOPE_ATTRIBUTE = "public";
   /**
    * Shared instances used by fillNode are created once in the static block below. fill creates
    * fresh instances for each child instead.
    */
   private static WFDTSendSupport c_sendSupport;
   private static WFDTReceiveSupport c_receiveSupport;
   private static WFDTHTMLDescriptionSupport c_htmlDescriptionSupport;
    
   static {
      c_htmlDescriptionSupport = new WFDTHTMLDescriptionSupport();
      c_sendSupport = new WFDTSendSupport();
      c_receiveSupport = new WFDTReceiveSupport();
   }

    
   /**
    * Writes one Step element per function call, in the collection's iteration order, and writes
    * nothing for a null or empty collection.
    */
   public static void fillNode(DocumentImpl doc, Element parent, 
      IWFDTProcedure procedure) {
      Collection functionCalls = procedure.getFunctionCalls();
      if (functionCalls == null || functionCalls.isEmpty()) {
         return;
      }
      Iterator iter = functionCalls.iterator();
      while (iter.hasNext()) {
         IWFDTFunctionCall functionCall = (IWFDTFunctionCall)iter.next();
         Element stepElement = doc.createElement(STEP_ELEMENT);
         parent.appendChild(stepElement);
         stepElement.setAttribute(STEP_NAME_ATTRIBUTE,functionCall.getName());
         stepElement.setAttribute(CALL_REF_ATTRIBUTE,functionCall.getReceivingFunctionRef());
         // Scope is always written: private for local references and public otherwise. fill maps
         // this back, since only "private" sets the local flag.
         if (functionCall.isReferenceLocal()) {
            stepElement.setAttribute(CALL_REF_SCOPE_ATTRIBUTE,PRIVATE_SCOPE_ATTRIBUTE);
         } else {
            stepElement.setAttribute(CALL_REF_SCOPE_ATTRIBUTE, PUBLIC_SCOPE_ATTRIBUTE);
         } 
         if (functionCall.getDescription() != null) {
            stepElement.setAttribute(DESCRIPTION_ATTRIBUTE,functionCall.getDescription());
         }
         // Children are appended in a fixed order: the HTML description first, then the Send
         // elements, then the Receive elements.
         c_htmlDescriptionSupport.fillNode(doc, stepElement, functionCall);
         c_sendSupport.fillNode(doc, stepElement, functionCall.getSendArgs());
         c_receiveSupport.fillNode(doc, stepElement, functionCall.getReceiveArgs());
      }
   }
   
   public Node toXML(ElementImpl parent, Object memberObject) {
      return null;      
   }
   
   /**
    * Builds a WFDTStep from a Step element, or returns null when the node has no attribute map or
    * no usable stepName.
    */
   public Object fill(IWFDTFunction parent, Node childNode) {
      NamedNodeMap attributes = childNode.getAttributes();      
      WFDTStep functionCall = null;
      if (attributes == null) {
         System.out.println("** Exception: No attributes defined for the Link Element of procedure = "+
                            parent.getName()+"... ");
         return functionCall;
      }
      // stepName is the one required attribute. If it is missing, the NullPointerException from
      // getNodeValue lands in the outer catch while functionCall is still null. If it is empty,
      // null is returned directly.
      try {
         String name = null;
         Node item = attributes.getNamedItem(STEP_NAME_ATTRIBUTE);         
         name = item.getNodeValue();
         if ((name == null) || (name.equals(""))) {
            System.out.println("** Exception: For Step Element of procedure "+parent.getName()+" " +
                               "stepName attribute was not set. ");
            return functionCall;
         }  else {
            functionCall = new WFDTStep();
            functionCall.setName(name);
            name = null;
         }
         // A missing or empty callRef only prints a message, and the step is still returned
         // without a receiving reference.
         try {
            Node callRefItem = attributes.getNamedItem(CALL_REF_ATTRIBUTE);         
            name = callRefItem.getNodeValue();
            if ((name == null) || (name.equals(""))) {
               System.out.println("** Warning: For Step Element of procedure "+parent.getName()+" " +
                                  "callRef attribute was not set. ");
            } else {
               functionCall.setReceivingFunctionRef(name);
            }
         } catch (NullPointerException npe) {
            System.out.println("** Exception: For Step Element of procedure "+parent.getName()+" " +
                               "callRef attribute was not found. ");
         }
         // Only the exact value private calls setReferenceLocal(true). The value public, any other
         // value, or no attribute at all leaves setReferenceLocal uncalled.
         try {
            name = null;
            Node scopeItem = attributes.getNamedItem(CALL_REF_SCOPE_ATTRIBUTE);         
            name = scopeItem.getNodeValue();
            if (name != null) {
               if (name.equals(PRIVATE_SCOPE_ATTRIBUTE))
                  functionCall.setReferenceLocal(true);
            }
         } catch (NullPointerException npe) {
            // must be public, if not specified.
         }
         try { 
            name = null;
            // An absent or empty description attribute leaves the description unset, without any
            // message.
            Node descriptionItem = attributes.getNamedItem(DESCRIPTION_ATTRIBUTE);         
            name = descriptionItem.getNodeValue();
            if ((name != null) && (!name.equals(""))) {
               functionCall.setDescription(name);
            }
         } catch (NullPointerException npe) {}
         
         // Children are scanned in document order, so Send and Receive args are added in the order
         // they appear. Nodes with any other name, such as whitespace text, are ignored.
         NodeList nl = childNode.getChildNodes();
         if (nl != null) {
            for (int i=0; i<nl.getLength(); i++) {
               Node node  = nl.item(i);
               if (node.getNodeName().equals(WFDTSendSupport.SEND_ELEMENT)) {
                  functionCall.addSendArg((IWFDTArgSend)new WFDTSendSupport().fill(parent,node));
               } else if (node.getNodeName().equals("Receive")) {
                  functionCall.addReceiveArg((IWFDTArgReceive)new WFDTReceiveSupport().fill(parent,node));
               } else if (node.getNodeName().equals("HTMLDescription")) {
                  // This runs after the description attribute is read, so a non-empty text
                  // returned from an HTMLDescription child replaces that attribute value.
                  WFDTHTMLDescriptionSupport wfdsSupport = new WFDTHTMLDescriptionSupport();
                  String stepDescription = (String)wfdsSupport.fillStepDescription(parent,functionCall,node);
                  if ((stepDescription != null) && (!stepDescription.equals(""))) {
                     functionCall.setDescription(stepDescription);
                  }
               }
            }
         } else {
            System.out.println("There are no Send or Receive elements defined...");
         }
      } catch (NullPointerException npe) {
         System.out.println("** Exception: For Step Element of procedure "+parent.getName()+" " +
                            "stepName attribute was not found. ");
         return functionCall;                     
      }
      return functionCall;
   }
}
