/*
 * Writes and reads the login page name as the loginPageName attribute of a LoginConfig element.
 * fillNode creates the element for a String component, and getLoginPageConfig pulls the name back
 * out of a parsed node, returning null with a console message when the node, its attributes or the
 * attribute is absent.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.xml.helper.DOMConversionHelper;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class LoginPageConfigSupport implements DOMConversionHelper 
{
   private static final String LOGIN_PAGE_NAME = "loginPageName";
   private static final String LOGIN_CONFIG = "LoginConfig";
   
   public Element fillNode(DocumentImpl doc, Object component, UserService wp, UserCustomization cz)
   {
      Element loginNode = null;
      if (component != null){
         // A non-null component must be a String or this cast throws ClassCastException; null
         // gives no element at all.
         String loginPageName = (String) component;
         loginNode = doc.createElement(LOGIN_CONFIG);
         loginNode.setAttribute(LOGIN_PAGE_NAME, loginPageName);
      }
      return loginNode;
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

   public static String getLoginPageConfig(Node loginPageConfig)
   {
      String loginPageName = null;
      if (loginPageConfig == null) {
         System.out.println("** Exception: For Login Page Config the element was not found. ");
         return loginPageName;
      }
      NamedNodeMap attrMap = loginPageConfig.getAttributes();
      if (attrMap == null) {
         System.out.println("** Exception: For Login Page Config the no attributes were set. ");
      } 
      else {
         // getNamedItem returns null for an absent attribute, and the resulting
         // NullPointerException is caught so the method still returns null.
         try { loginPageName = attrMap.getNamedItem(LOGIN_PAGE_NAME).getNodeValue();
         } catch (NullPointerException npe) {
            System.out.println("** Exception: For Login Page Config the " + LOGIN_PAGE_NAME + " attribute was not set. ");
         };
      }
      return loginPageName;
   }
}
