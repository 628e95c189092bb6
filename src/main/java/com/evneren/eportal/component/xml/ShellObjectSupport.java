/*
 * Shared static helpers for reading shell object XML into a ComponentObjectInfo and applying it to
 * components. readCompInfo copies the attributes of a ComponentInfo element into the info's
 * component info values. processFieldValue turns one FieldValue element into a FieldValue from its
 * value attribute or CDATA content. applyCompInfoValues later pushes the collected description,
 * title, title visibility and style onto a component. Subclasses such as PageShellObjectSupport
 * call the two readers while parsing, and toXML and getNode here simply return their input and
 * null.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.FieldValue;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTShellContainer;
import com.evneren.eportal.component.StyleReference;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.xml.helper.DOMConversionHelper;

import java.io.Serializable;
import java.util.Iterator;

import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Generic support class for All ShellObjects.
 * 
 */
public class ShellObjectSupport
   implements DOMConversionHelper
{

   /**************************************************************************
    * CONSTRUCTORS
    *************************************************************************/
   
   /**
    * Base
    */
   public ShellObjectSupport()
   {
   }
   
   /**************************************************************************
    * PUBLIC METHODS
    *************************************************************************/

   /**
    * 
    * @param node ElementImpl
    * @param object Object
    * @return Node
    */
   public Node toXML(
      ElementImpl node,
      Object object)
   {
      //************************************************
      return node;
   }

   /**
    * Create the ShellObject Node.
    * 
    * @param shellObjectInfo ComponentObjectInfo
    * @return Node, always null here
    */
   public Node getNode(
      ComponentObjectInfo shellObjectInfo)
   {

      // Returns null for every input; subclasses decide whether to build a node.
      return null;
   }
   
   
   /**
    * Runs after readCompInfo has filled the info. Each stored compInfo value is matched by its
    * key, and keys other than the four handled here are ignored. Values are applied in iteration
    * order, so a later duplicate key overwrites an earlier one.
    */
   static void applyCompInfoValues(
      PWTComponent channel,
      ComponentObjectInfo info)
   {
      //***************************************
      Iterator iterator = info.getCompInfoValues();
      //***************************************
      while (iterator.hasNext())
      {
         FieldValue tempF = (FieldValue)iterator.next();

         //---------------------------------------
         // Set the basic values
         if (tempF.getKey().equals("description"))
         {
            channel.setDescription(tempF.getStringValue());
         }
         else if (tempF.getKey().equals("title"))
         {
            channel.setTitle(tempF.getStringValue());
         }
         else if (tempF.getKey().equals("titleVisibility"))
         {
            channel.setDisplayTitle(tempF.getStringValue());
         }
         else if (tempF.getKey().equals("styleRefID"))
         {
            String value = tempF.getStringValue();
            // Only a non-empty string creates a StyleReference. The channel must then be a
            // PWTShellContainer, or the cast throws ClassCastException.
            if (value != null && ( ! value.equals("") ))
            {
               StyleReference ref = new StyleReference(value);
               ((PWTShellContainer)channel).setStyle(ref);
            }
         
         }

      }
   }

   //-----------
   // Reads a FieldValue element from its value attribute or CDATA content.
   protected static FieldValue processFieldValue(
      Node node,
      String refID)
   {
      
      // A node without attributes makes the getNamedItem call below throw, and that is reported
      // the same way as a missing name.
      NamedNodeMap cAttributes = node.getAttributes();
      FieldValue fDataField = null;

      //--------------------------------------------------
      // Get the name/value pair
      String key = null;
      try
      {
         key = cAttributes.getNamedItem("name").getNodeValue();
         if ((key != null) && ( ! key.equals("")))
         {
            // The value attribute is optional; without it the field stays null unless CDATA
            // supplies a value.
            Node namedItem = cAttributes.getNamedItem("value");
            if (namedItem != null &&
                namedItem.getNodeValue() != null)
            {
               String valueStr = namedItem.getNodeValue();
               fDataField = new FieldValue(key,(Serializable)valueStr);
            }
            
         }
         else
         {
            System.out.println("** Exception: ShellObject with refID = "
               + refID + ", ");
            System.out.println("**            name attribute was empty "
               + "when processing FieldValue Element. ");
            return fDataField;
         }
      }
      catch (NullPointerException ne)
      {
         System.out.println("** Exception: ShellObject with refID = "
            + refID + ", ");
         System.out.println("**            name attribute was not found "
            + "when processing FieldValue Element. ");
         return fDataField;
      }
      //--------------------------------------------------
      // Process the cdata
      NodeList fChildList = node.getChildNodes();
      String cdata =  null;
         
      // Every CDATA child is checked, and each non-empty one replaces the previous result. The
      // last non-empty section therefore wins over earlier sections and over the value attribute,
      // and its text is converted through PortalValueHolder.makeFromStringRep instead of being
      // kept as a plain string.
      for (int w = 0;w<fChildList.getLength();w++)
      {
         Node fChild = fChildList.item(w);
         if (fChild.getNodeName().equals("#cdata-section"))
         {
            cdata = fChild.getNodeValue();
            if (cdata != null &&  ! cdata.equals(""))
            {
               fDataField = new FieldValue(key,
                  PortalValueHolder.makeFromStringRep(cdata));
            }
         }
      }

      // *********************************************
      return fDataField;
   }
   
   /**
    * Reads the attributes of the ComponentInfo element into the
    * component info values.
    * <p>
    * @param node ComponentInfo node
    * @return boolean
    */
   static boolean readCompInfo(
      Node node,
      ComponentObjectInfo compObjInfo)
   {
      // *****************************************
      boolean returnb = false;
      // Used only to name the object in the log message.
      String refID = compObjInfo.getName();

      // -------------------------------------
      // Get the attribute list
      NamedNodeMap attributes = node.getAttributes();
      if (attributes == null)
      {
         System.out.println("** Exception: Unable to process component info " +
                            "for channelObject " + refID +
                            ", as the " +
                            "attribute list of the ComponentInfo Element " +
                            "is null. ");
         return returnb;
      }


      // --------------------------------------
      // Description field is set as a basic value and
      // as a FieldValue item
      try
      {
         // Description and title are stored only when present; an absent attribute adds nothing.
         String description =
            attributes.getNamedItem("description").getNodeValue();
         compObjInfo.addCompInfoValue(
            new FieldValue("description",description));
      }
      catch (NullPointerException ne)
      {
         // do nothing
      }

      // -------------------------------------
      //
      try
      {
         String titleField = attributes.getNamedItem("title").getNodeValue();
         compObjInfo.addCompInfoValue(
            new FieldValue("title",titleField));
      }
      catch (NullPointerException ne)
      {
         // do nothing
      }

      // -------------------------------------
      //
      try
      {
         String titleVisibilityField =
            attributes.getNamedItem("titleVisibility").getNodeValue();

         // Only the exact string "false" hides the title. Any other text, including "False" or an
         // empty string, and a missing attribute all store TRUE, so a titleVisibility value is
         // always added.
         if ("false".equals(titleVisibilityField))
         {
            Boolean isTitleVisible = Boolean.FALSE;
            compObjInfo.addCompInfoValue(
               new FieldValue(
                  "titleVisibility",
                  new PortalValueHolder(isTitleVisible)));
         }
         else
         {
            Boolean isTitleVisible = Boolean.TRUE;
            compObjInfo.addCompInfoValue(
               new FieldValue(
                  "titleVisibility",
                  new PortalValueHolder(isTitleVisible)));

         }

      }
      catch (NullPointerException ne)
      {
         Boolean isTitleVisible = Boolean.TRUE;
         compObjInfo.addCompInfoValue(
            new FieldValue(
               "titleVisibility",
               new PortalValueHolder(isTitleVisible)));
      }

   


      // ---------------------------------------------------
      // Style reference
      try
      {
         // The style reference is stored wrapped in a PortalValueHolder. applyCompInfoValues reads
         // it back through getStringValue and ignores it when that yields null or an empty string.
         String styleRefID =
            attributes.getNamedItem("styleRefID").getNodeValue();
         PortalValueHolder pvh = new PortalValueHolder(new StyleReference(styleRefID));
         compObjInfo.addCompInfoValue(new FieldValue("styleRefID",pvh));
      }
      catch (NullPointerException ne)
      {
         // do nothing
      }

      // ***************************************
      returnb = true;
      // true is returned whenever an attribute list exists, whatever attributes were found;
      // getPageShellObject does not use the result.
      return returnb;
   }
  
}
