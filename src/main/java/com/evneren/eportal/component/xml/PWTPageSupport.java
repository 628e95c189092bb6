/*
 * Converts portal page components to and from XML Page elements. fillNode splits the page's
 * reference ID into name and relativeDirectory attributes, adds optional image, menu colour and
 * header height attributes, and appends the node built by the shared component helper. On load,
 * loadPageComponents finds every Page element, and getPWTPage rebuilds each page from its relative
 * reference. readPageAttributes then copies the attributes back, and the first ComponentInfo child
 * supplies the common component settings. A missing attribute is reported on standard output and
 * leaves the page's existing value in place.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTPackageToolkit;
import com.evneren.eportal.component.PWTPage;
import com.evneren.eportal.component.workflow.WFPathVars;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.xml.helper.DOMConversionHelper;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PWTPageSupport implements DOMConversionHelper {
   private static final String PWT_PAGE = "Page";
   /**
    * Shared by all instances and used only by fillNode to build the child node appended to each
    * Page element.
    */
   private static PWTComponentSupport c_componentSupport = new PWTComponentSupport();

   /**
    * To XML.
    */
   public Node toXML(ElementImpl xmlNode, Object domainObject) {
      // Non-page objects yield null with xmlNode unchanged; for a page only the unsplit reference
      // ID is written as name, so getReference() must not be null here.
      if (!(domainObject instanceof PWTPage)) {
         return null;
      }

      PWTPage page = (PWTPage)domainObject;
      xmlNode.setAttribute("name", page.getReference().getRefID());
      return xmlNode;
   }

   /**
    * To XML.
    */
   public Node toXML(ElementImpl xmlNode, Object domainObject, PWTComponentManager manager) {
      // Produces the same output as the two-argument overload.
      if (!(domainObject instanceof PWTPage)) {
         return null;
      }

      PWTPage page = (PWTPage)domainObject;
      xmlNode.setAttribute("name", page.getReference().getRefID());
      return xmlNode;
   }

   /**
    * Fill Node.
    */
   public Element fillNode(DocumentImpl doc, Object domainObject, PWTComponentManager manager) {
      // Returns null when domainObject is null, when the page has no reference ID, or when the ID
      // cannot be turned into a names path; a non-null object that is not a PWTPage throws
      // ClassCastException at the cast.
      Element xmlNode = null;
      SDSPath hierarchyPath = null;
      String refID = null;
      if (domainObject != null) {
         PWTPage page = (PWTPage)domainObject;
         if (page.getReference() == null || page.getReference().getRefID() == null) {
            return xmlNode;
         }
         refID = page.getReference().getRefID();
         try {
            // Any exception from the conversion is swallowed and no element is produced, so the
            // caller sees the same null as for a missing page.
            hierarchyPath = SDSUtilities.convertStringToNamesPath(refID);
         }
         catch (Exception ex) {
            return xmlNode;
         }

         xmlNode = doc.createElement(PWT_PAGE);
         if (xmlNode != null) {
            // The last path component becomes name and the parent path becomes relativeDirectory,
            // written as an empty string when the reference has a single component.
            xmlNode.setAttribute("name", (String)hierarchyPath.getLastPathComponent());
            if (hierarchyPath.getParentPath() != null)
               xmlNode.setAttribute("relativeDirectory", hierarchyPath.getParentPath().toNamesPathString());
            else
               xmlNode.setAttribute("relativeDirectory", "");
            // logo, smallImage and thumbnail are always written, as an empty string when null, so
            // reading them back gives "" rather than null; backgroundImage and the four menu
            // colours are simply left out when null.
            if (page.getLogo() != null) {
               xmlNode.setAttribute("logo", page.getLogo());
            }
            else {
               xmlNode.setAttribute("logo", "");
            }
            if (page.getSmallImage() != null) {
               xmlNode.setAttribute("smallImage", page.getSmallImage());
            }
            else {
               xmlNode.setAttribute("smallImage", "");
            }
            if (page.getBackgroundImage() != null) {
               xmlNode.setAttribute("backgroundImage", page.getBackgroundImage());
            }
            if (page.getThumbnail() != null) {
               xmlNode.setAttribute("thumbnail", page.getThumbnail());
            }
            else {
               xmlNode.setAttribute("thumbnail", "");
            }
            if (page.getBackgroundColorOfMenu() != null) {
               xmlNode.setAttribute("menuBackgroundColor", page.getBackgroundColorOfMenu());
            }
            if (page.getBackgroundColorOfSelectedMenuItem() != null) {
               xmlNode.setAttribute("menuItemSelectedBackgroundColor", page.getBackgroundColorOfSelectedMenuItem());
            }
            if (page.getForegroundColorOfMenu() != null) {
               xmlNode.setAttribute("menuForegroundColor", page.getForegroundColorOfMenu());
            }
            if (page.getForegroundColorOfSelectedMenuItem() != null) {
               xmlNode.setAttribute("menuItemSelectedForegroundColor", page.getForegroundColorOfSelectedMenuItem());
            }
            // -1 marks an unset header height, so the attribute is omitted; any other value,
            // including 0, is written as its decimal string.
            if (page.getHeaderHeight() != -1) {
               xmlNode.setAttribute("headerHeight", String.valueOf(page.getHeaderHeight()));
            }
            // Appended after all attributes are set; when a page is read back, getPWTPage looks
            // for a ComponentInfo child for the common component settings.
            xmlNode.appendChild(c_componentSupport.fillNode(doc, page));
         }
      }
      return xmlNode;
   }

   /**
    * Method readPageAttributes
    * 
    * @param node
    * @param pageInstance
    * @return boolean
    */
   static boolean readPageAttributes(Node node, PWTPage pageInstance) {
      // result becomes true as soon as the attribute map exists, whether or not any single
      // attribute is found; getPWTPage ignores the returned value.
      boolean result = false;
      // The parameter is already typed PWTPage, so this test fails only when pageInstance is null.
      if (!(pageInstance instanceof PWTPage)) {
         System.out.println("** Exception: Unable to process Page Parameters component is not an instance of a Page Component. ");
         return result;
      }
      // DOM gives null attributes for non-element nodes, so a text or comment node stops here.
      NamedNodeMap attributeList = node.getAttributes();
      if (attributeList == null) {
         System.out.println("** Exception: No attributes defined for the Page Element... ");
         return result;
      }
      result = true;
      // Each attribute has its own try block: a missing attribute makes getNamedItem return null,
      // the NullPointerException is caught and logged, that setter is skipped, and the remaining
      // attributes are still read.
      try {
         pageInstance.setLogo(attributeList.getNamedItem("logo").getNodeValue());
      }
      catch (NullPointerException npe) {
         System.out.println("** Exception: For Page " + pageInstance.getReference()+ " logo attribute was not set. ");
      }
      try {
         pageInstance.setSmallImage(attributeList.getNamedItem("smallImage").getNodeValue());
      }
      catch (NullPointerException npe) {
         System.out.println("** Exception: For Page " + pageInstance.getReference()+ " smallImage attribute was not set. ");
      }
      try {
         pageInstance.setBackgroundImage(attributeList.getNamedItem("backgroundImage").getNodeValue());
      }
      catch (NullPointerException npe) {
         System.out.println("** Exception: For Page " + pageInstance.getReference()+ " backgroundImage attribute was not set. ");
      }
      try {
         pageInstance.setThumbnail(attributeList.getNamedItem("thumbnail").getNodeValue());
      }
      catch (NullPointerException npe) {
        System.out.println("** Exception: For Page " + pageInstance.getReference()+ " thumbnail attribute was not set. ");
      }
      try {
         pageInstance.setBackgroundColorOfMenu(attributeList.getNamedItem("menuBackgroundColor").getNodeValue());
      }
      catch (NullPointerException npe) {
         System.out.println("** Exception: For Page " + pageInstance.getReference()+ " menuBackgroundColor attribute was not set. ");
      }
      try {
         pageInstance.setBackgroundColorOfSelectedMenuItem(attributeList.getNamedItem("menuItemSelectedBackgroundColor").getNodeValue());
      }
      catch (NullPointerException npe) {
         System.out.println("** Exception: For Page " + pageInstance.getReference()+ " menuItemSelectedBackgroundColor attribute was not set. ");
      }
      try {
         pageInstance.setForegroundColorOfMenu(attributeList.getNamedItem("menuForegroundColor").getNodeValue());
      }
      catch (NullPointerException npe) {
         System.out.println("** Exception: For Page " + pageInstance.getReference()+ " menuForegroundColor attribute was not set. ");
      }
      try {
         pageInstance.setForegroundColorOfSelectedMenuItem(attributeList.getNamedItem("menuItemSelectedForegroundColor").getNodeValue());
      }
      catch (NullPointerException npe) {
         System.out.println("** Exception: For Page " + pageInstance.getReference()+ " menuFGColorSelectedField attribute was not set. ");
      }
      try {
         // The text is parsed as a decimal integer, e.g. "120" sets a header height of 120.
         pageInstance.setHeaderHeight(Integer.valueOf((attributeList.getNamedItem("headerHeight").getNodeValue())));
      }
      catch (NullPointerException npe) {
         System.out.println("** Exception: For Page " + pageInstance.getReference() + " headerHeight attribute was not set. ");
      }
      return result;
   }

   /**
    * Builds a page component from a Page element.
    * 
    * @param node
    *           org.w3c.dom.Node
    * @param manager
    *           com.evneren.eportal.component.xml.XMLManagerForComponent
    * 
    * @param varStore
    * @return com.evneren.eportal.component.PWTPage
    */
   public static PWTPage getPWTPage(Node node, XMLManagerForComponent manager, WFPathVars varStore) {
      // Returns null only when no reference ID can be built from the element; otherwise a page is
      // returned even with missing attributes or no ComponentInfo.
      PWTPage pageComponent = null;
      String refID = null;
      NodeList childNodes = null;
      boolean componentInfoNotFound = true;
      Node pageNode = null;
      refID = RelativeReferenceSupport.getRelativeReference(node);
      // A null ID means the name and relativeDirectory attributes could not form a reference, so
      // no page is created.
      if (refID == null) {
         System.out.println("** Exception: Unable to process Page Element, name and relativeDirectory attributes were invalid. ");
         return pageComponent;
      }
      // The page is created through the toolkit factory before its attributes are read, so
      // readPageAttributes fills a fresh instance.
      pageComponent = PWTPackageToolkit.makePWTPage(new ComponentReference(refID));
      readPageAttributes(node, pageComponent);
      childNodes = node.getChildNodes();
      if (childNodes != null) {
         int j = 0;
         // Scanning stops at the first ComponentInfo child, so later ComponentInfo siblings are
         // ignored; other children, such as whitespace text nodes, are skipped by name.
         while (j < childNodes.getLength() && componentInfoNotFound) {
            pageNode = childNodes.item(j);
            if (pageNode.getNodeName().equals("ComponentInfo")) {
               componentInfoNotFound = false;
               PWTComponentSupport.readComponentAttributes(pageNode, pageComponent);
            }
            j++;
         }
         // The page is still returned without ComponentInfo and keeps whatever component values
         // the factory gave it.
         if (componentInfoNotFound) {
            System.out.println("** Exception: Processing Page with refID = " + refID + " ComponentInfo Element was not found. ");
         }
      }
      else {
         System.out.println("** Exception: Processing Page with refID = " + refID + " ComponentInfo is missing... ");
      }
      return pageComponent;
   }

   /**
    * Loads every Page element of the document into the manager.
    * 
    * @param doc
    *           org.w3c.dom.Document
    * @param manager
    *           com.evneren.eportal.component.xml.XMLManagerForComponent
    * 
    * @param varStore
    */
   public static void loadPageComponents(Document doc, XMLManagerForComponent manager, WFPathVars varStore) throws Exception {
      // getElementsByTagName matches Page elements at any depth, in document order.
      NodeList list = doc.getElementsByTagName("Page");
      for (int i = 0; i < list.getLength(); i++) {
         PWTPage pageComponent = getPWTPage(list.item(i), manager, varStore);
         // Elements that yield no page are skipped silently here, since getPWTPage has already
         // logged the reason.
         if (pageComponent != null)
            manager.addComponent(pageComponent);
      }
   }
}
