/*
 * Writes a link's statement into a Statement element that wraps the text in a CDATA section, and
 * reads that text back. fillNode always creates the element, and fill returns the CDATA text or
 * null. fill prints its problems to standard output instead of throwing.
 */
package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTLink;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WFDTStatementSupport implements MemberSupport  {
   public static final String STATEMENT_ELEMENT = "Statement";
    
   /**
    * An empty Statement element is always appended, and the CDATA child is added only for a
    * non-null, non-empty statement. So an empty statement comes back through fill as the no-child
    * message and a null result.
    */
   public static void fillNode(DocumentImpl doc, Element parent, IWFDTLink link) {
      Element statementElement = doc.createElement(STATEMENT_ELEMENT);
      parent.appendChild(statementElement);
      if (link.getStatement() == null || link.getStatement().equals(""))
         return;
      CDATASection cdata = doc.createCDATASection(link.getStatement());
      statementElement.appendChild(cdata);      
   }
   
   public Node toXML(ElementImpl parent, Object memberObject) {
      return null;      
   }
   
   /**
    * Returns the text of the element's CDATA section, or null when the element name is wrong or
    * the element has no children.
    */
   public Object fill(IWFDTFunction parent, Node childNode) {
      String statementValue = null;
      if (!childNode.getNodeName().equals(STATEMENT_ELEMENT)) {
         System.out.println("** Exception: Within WFDTStatementSupport, invalid element found. ");
         System.out.println("**            Expecting to find statement Node.                   ");
         return statementValue;
      }
      if (!childNode.hasChildNodes()) {
         System.out.println("** Exception: Within WFDTStatementSupport, No child element found. ");
         System.out.println("**            Expecting to find a Text Node, containing the HTML markup  ");
         System.out.println("**            of the link.                                                 ");
         return statementValue;         
      }
      NodeList nl = childNode.getChildNodes();
      boolean cdataFound = false;
      // Only nodes named "#cdata-section", the DOM node name for CDATA sections, are read. Text
      // and whitespace nodes are skipped, and when there are several sections the last one wins.
      for (int i=0; i<nl.getLength(); i++) {
         Node node  = nl.item(i);
         if (node.getNodeName().equals("#cdata-section")){
            statementValue = node.getNodeValue();
            // An empty section still counts as found, so only this message prints and the empty or
            // null value is returned.
            if (statementValue == null || statementValue.equals("")) {
               System.out.println("** Exception: Within WFDTStatementSupport, CData section was found.   ");
               System.out.println("**            Expecting to find markup text within the CDATA section  ");
               System.out.println("**            '<![CDATA[ {markup text} ]]' of the Statement Element.  ");
            }
            cdataFound = true;
         }
      }
      // Without a CDATA section statementValue stays null, even when other child nodes exist.
      if (!cdataFound) {
         System.out.println("** Exception: Within WFDTStatementSupport, No CData section found     ");
         System.out.println("**            Expecting to find '<![CDATA[ {markup text} ]]' wrapping ");
         System.out.println("**            around the HTML markup describing the statement.        ");
      }
      return statementValue;
   }
   
}
