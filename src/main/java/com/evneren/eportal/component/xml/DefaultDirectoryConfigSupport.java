/*
 * Reads the defaultDirectory attribute of every DirectoryConfig element in a DOM document. Its
 * DOMConversionHelper methods hand back the given root element unchanged, null, or an empty
 * string. loadDefaultDirectoryConfig visits the matching elements in document order and passes
 * each one to getDefaultDirConfig, which traces its entry and exit on standard error.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.xml.helper.DOMConversionHelper;

import java.util.List;

import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultDirectoryConfigSupport implements DOMConversionHelper
{

   public Node toXML(ElementImpl rootElement, PWTComponentManager wp, Role role)
   {
      return rootElement;
   }

   public Node toXML(ElementImpl rootElement, Object component, List roles)
   {
      return rootElement;
   }

   public Node toXML(ElementImpl rootElement, Object component)
   {
      Node dataNodes =(Node)null; 
      return dataNodes;
   }

   public String toStringXML()
   {
      String value=null;
      value = new String();
      return value;
   }

   
   /**
    * Yields the attribute text, or null in three cases, each logged to standard error: a null
    * node, a node whose getAttributes returns null (the DOM does so for non-element nodes), or an
    * element without defaultDirectory.
    */
   private static String getDefaultDirConfig(Node defaultDirConfigNode, RoleEnvConfigInfo configMap){
      System.err.println ("********** Entering DefaultDirectoryConfigSupport.getDefaultDirConfig() ***********************");
      String defaultDirConfig = null;
      if(defaultDirConfigNode == null){
         System.err.println("defaultDirConfigNode == null");
         return defaultDirConfig;
      }
      
      NamedNodeMap attributeMap = defaultDirConfigNode.getAttributes();
      
      if(attributeMap == null){
         System.err.println("attributeMap == null");
         return defaultDirConfig;
      }
      
      Node attribute = attributeMap.getNamedItem("defaultDirectory");
      
      if(attribute != null){
         defaultDirConfig = attribute.getNodeValue();
      } else {
         System.err.println("defaultDirectory is null");
      }

      System.err.println ("********** Exiting DefaultDirectoryConfigSupport.getDefaultDirConfig() ***************");

      return defaultDirConfig;
   }

   
   public static void loadDefaultDirectoryConfig(Document doc, RoleEnvConfigInfo configMap) {
      // getElementsByTagName matches at any depth below the document root, so nested
      // DirectoryConfig elements are visited too.
      NodeList directoryConfigNodes = doc.getElementsByTagName("DirectoryConfig");
      for (int i=0; i<directoryConfigNodes.getLength(); i++) {
         String defaultDirectoryConfig = getDefaultDirConfig(directoryConfigNodes.item(i), configMap);
         if(defaultDirectoryConfig != null){
         }
      }
   }
}
