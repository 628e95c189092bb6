/*
 * Converts a preferred look-and-feel path to and from a LAFConfig element that carries a
 * preferredLAF attribute. fillNode builds the element from an SDSPath in its names-path form, and
 * getLAFConfig reads the attribute back from a parsed node. The DOMConversionHelper toXML
 * overloads return the root element or null, and toStringXML returns an empty string.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.xml.helper.DOMConversionHelper;

import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class LAFConfigSupport implements DOMConversionHelper 
{
   private static final String PREF_LAF = "preferredLAF";
   private static final String LAF_CONFIG = "LAFConfig";
   
   public Element fillNode(DocumentImpl doc, Object component, UserService wp, UserCustomization cz)
   {
      Element lafNode = null;
      if (component != null){
         // Any non-null component must be an SDSPath, otherwise this cast throws
         // ClassCastException; a null component yields a null element rather than an empty one.
         SDSPath preferredLAF = (SDSPath) component;
         lafNode = doc.createElement(LAF_CONFIG);
         lafNode.setAttribute(PREF_LAF, preferredLAF.toNamesPathString());
      }
      return lafNode;
   }

   public Node toXML(ElementImpl rootElement, PWTComponentManager wp, Role role)
   {
      rootElement.setAttribute(PREF_LAF, null);
      return rootElement;
   }
   
   public Node toXML(ElementImpl rootElement, Object component, List roles)
   {
      Node dataNodes =(Node)null;
      // Only a PWTComponentManager component gets the root element back; anything else, null
      // included, gives null.
      if(!(component instanceof PWTComponentManager))
         return dataNodes;

      return rootElement;
   }   
   
   public Node toXML(ElementImpl rootElement, Object component)
   {
      return (Node)null; 
   }
  
   public String toStringXML()
   {
      String value=null;
      value = new String();
      return value;
   }

   public static String getLAFConfig(Node lafConfig)
   {
      String preferredLAF = null;
      if (lafConfig == null) {
         System.out.println("** Exception: For LAF Config the element was not found. ");
         return preferredLAF;
      }
      NamedNodeMap attrMap = lafConfig.getAttributes();
      if (attrMap == null) {
         System.out.println("** Exception: For LAF Config the no attributes were set. ");
      } 
      else {
         // A missing attribute makes getNamedItem return null, so the chained getNodeValue throws
         // the NullPointerException caught below, which leaves the result null.
         try { preferredLAF = attrMap.getNamedItem(PREF_LAF).getNodeValue();
         } catch (NullPointerException npe) {
            System.out.println("** Exception: For LAF Config the " + PREF_LAF + " attribute was not set. ");
         };
      }
      return preferredLAF;
   }
   
}
