/*
 * Converts view containers to and from XML View elements. Writing delegates to the shared
 * container helper. Reading builds a view from its component reference, picks a layout from the
 * layoutType and useReportLayout attributes, applies ComponentInfo children, and loads Column
 * children with increasing column indexes. loadViewComponents does this for every View element in
 * the document and registers each built view with the XML manager as a container.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTLayout;
import com.evneren.eportal.component.PWTPackageToolkit;
import com.evneren.eportal.component.PWTView;
import com.evneren.eportal.component.workflow.WFPathVars;
import com.evneren.eportal.xml.helper.DOMConversionHelper;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PWTViewSupport implements DOMConversionHelper {
   private static final String VIEW_ELEMENT = "View";

   /**
    * To XML.
    */
   public Node toXML(ElementImpl xmlNode, Object domainObject) {
      // Non-views give null; otherwise only the reference ID is written, as refID, so
      // getReference() must be non-null.
      if (!(domainObject instanceof PWTView))
         return null;

      PWTView view = (PWTView) domainObject;
      xmlNode.setAttribute("refID", view.getReference().getRefID());
      return xmlNode;
   }

   /**
    * To XML.
    */
   public Node toXML(ElementImpl xmlNode, Object domainObject, PWTComponentManager manager) {
      if (!(domainObject instanceof PWTView))
         return null;

      PWTView view = (PWTView) domainObject;
      xmlNode.setAttribute("refID", view.getReference().getRefID());
      return xmlNode;
   }

   /**
    * Fill Node.
    */
   public Element fillNode(DocumentImpl doc, Object domainObject, PWTComponentManager manager) {
      // Returns null for a null object or for a view without a reference ID; the View element
      // itself is built by PWTContainerSupport.
      Element xmlNode = null;
      if (domainObject != null) {
         PWTView viewComponent = (PWTView) domainObject;
         if (viewComponent.getReference() == null || viewComponent.getReference().getRefID() == null) {
            return xmlNode;
         }
         xmlNode = PWTContainerSupport.fillNode(doc, VIEW_ELEMENT, viewComponent, manager);

      }
      return xmlNode;
   }

   /**
    * Builds a view component from a View element.
    * 
    * @param manager
    *           com.evneren.eportal.component.PWTComponentManager
    * 
    * @param node
    *           org.w3c.dom.Node
    * @param mgr
    *           com.evneren.eportal.component.xml.XMLManagerForComponent
    * @param varStore
    * 
    * @return com.evneren.eportal.component.PWTView
    */
   public static PWTView getPWTView(PWTComponentManager manager, Node node, XMLManagerForComponent mgr,
            WFPathVars varStore) {
      PWTView viewComponent = null;
      String refID = null;
      NodeList childNodes = null;
      Node workingNode = null;
      NamedNodeMap attributeList = node.getAttributes();
      // Non-element nodes have no attribute map and yield null before any view is created.
      if (attributeList == null) {
         System.out.println("** Exception: Unable to process view, as the attribute list of the View Element is null. ");
         return viewComponent;
      }
      // The reference is resolved with varStore; a null result means no view is built.
      refID = ComponentReferenceSupport.getComponentReference(node, varStore);
      if (refID == null) {
         System.out.println("** Exception: Unable to create view, compRefID is null... ");
         return viewComponent;
      }

      viewComponent = PWTPackageToolkit.makePWTView(new ComponentReference(refID));

      // check if the view is using the layout types
      // LIST, SINGLE, or the grid layout type.
      String checkUseListLayout = null, checkUseReportLayout = "false";
      // checkUseReportLayout starts as "false", so a missing useReportLayout attribute, whose
      // NullPointerException is swallowed, reads as not-report.
      try {
         // layoutType is optional and stays null when absent.
         checkUseListLayout = attributeList.getNamedItem("layoutType").getNodeValue();
      }
      catch (Exception ex0) {
      }
      try {
         checkUseReportLayout = attributeList.getNamedItem("useReportLayout").getNodeValue();
      }
      catch (Exception ex1) {
      }
      // Check what layout type was supplied and set the View
      // component to have the proper layout (2 = list/report, 1 = single, 0 = grid).
      if (checkUseListLayout != null) {
         // layoutType is matched ignoring case, so "LIST" or "Single" work, but useReportLayout
         // must be exactly "true"; for example, layoutType="grid" with useReportLayout="TRUE"
         // gives TILED_LAYOUT.
         if (checkUseListLayout.compareToIgnoreCase("list") == 0) {
            viewComponent.getLayout().setLayoutType(PWTLayout.LIST_LAYOUT);
         }
         else if (checkUseListLayout.compareToIgnoreCase("single") == 0) {
            viewComponent.getLayout().setLayoutType(PWTLayout.SINGLE_LAYOUT);
         }
         else {
            if (checkUseReportLayout == null) {
               viewComponent.getLayout().setLayoutType(PWTLayout.TILED_LAYOUT);
            }
            else if (checkUseReportLayout.equals("true"))
               viewComponent.getLayout().setLayoutType(PWTLayout.LIST_LAYOUT);
            else
               viewComponent.getLayout().setLayoutType(PWTLayout.TILED_LAYOUT);
         }
      }
      else if (checkUseReportLayout != null) {
         // With no layoutType, only useReportLayout="true" sets a type here; any other value
         // leaves the layout the view got from makePWTView.
         if (checkUseReportLayout.equals("true"))
            viewComponent.getLayout().setLayoutType(PWTLayout.LIST_LAYOUT);
      }
      else
         viewComponent.getLayout().setLayoutType(PWTLayout.TILED_LAYOUT);

      childNodes = node.getChildNodes();
      if (childNodes != null) {
         int i;
         int columnIndex = 0;
         boolean componentInfoNotFound = true;
         // Every child is scanned and each ComponentInfo child is applied. Column children get
         // indexes 0, 1, 2 in document order, counting Columns only; for example, the children
         // ComponentInfo, Column, text, Column give indexes 0 and 1 and leave columnIndex at 2.
         for (i = 0; i < childNodes.getLength(); i++) {
            workingNode = childNodes.item(i);
            if (workingNode.getNodeName().equals("ComponentInfo")) {
               PWTComponentSupport.readComponentAttributes(workingNode, viewComponent);
               componentInfoNotFound = false;
            }
            else if (workingNode.getNodeName().equals("Column")) {
               PWTContainerSupport.loadColumn(manager, workingNode, viewComponent, columnIndex++, varStore);
            }
         }
         // error processing component info is missing
         if (componentInfoNotFound == true) {
            System.out.println("** Exception: Processing View with refID = " + refID + " ComponentInfo was not found... ");
         }
         // error processing no columns children assessable to create view
         if (columnIndex == 0) {
            // columnIndex still at 0 means no Column child was found, but the view is returned
            // anyway.
            System.out.println("** Exception: Processing View with refID = " + refID + " no Column's were found... ");
         }
      }
      else {
         System.out.println("** Exception: Processing View with refID = " + refID + " ComponentInfo is missing... ");
      }
      return viewComponent;
   }

   /**
    * Loads every View element of the document into the manager.
    * 
    * @param manager
    *           com.evneren.eportal.component.PWTComponentManager
    * @param doc
    *           org.w3c.dom.Document
    * @param mgr
    *           com.evneren.eportal.component.xml.XMLManagerForComponent
    * @param varStore
    */
   public static void loadViewComponents(PWTComponentManager manager, Document doc, XMLManagerForComponent mgr,
            WFPathVars varStore) throws Exception {
      // Matches View elements at any depth; manager is passed on to each column load, while mgr
      // receives the finished view through addContainer.
      NodeList list = doc.getElementsByTagName("View");
      for (int i = 0; i < list.getLength(); i++) {
         PWTView viewComponent = getPWTView(manager, list.item(i), mgr, varStore);
         if (viewComponent == null)
            System.out.println("** Exception: Unable to addContainer, View Component is null... ");
         else
            mgr.addContainer(viewComponent);
      }
   }
}
