/*
 * Converts PWTFunctionChannel components to and from DOM elements. fillNode writes a
 * FunctionChannel element with name, location, function name and the nested component node. The
 * toXML overloads put the refID on a given element. Loading starts at loadFunctionChannels, which
 * finds every FunctionChannel element in a document and passes each to getPWTFunctionChannel. That
 * method builds the channel, then uses readFunctionName and the first ComponentInfo child to fill
 * it before it is added to the XMLManagerForComponent.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTFunctionChannel;
import com.evneren.eportal.component.PWTPackageToolkit;
import com.evneren.eportal.component.workflow.WFPathVars;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.xml.helper.DOMConversionHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PWTFunctionChannelSupport implements DOMConversionHelper
{

   private static final String FUNCTION_CHANNEL = "FunctionChannel";

   private static PWTComponentSupport c_componentSupport = new PWTComponentSupport();

   /**
    * Builds the property map holding the function name of a function channel.
    *
    * @param data
    * @return Map, empty if data is not a PWTFunctionChannel
    */
   static Map buildPropertyMap( Object data )
   {
      Map retMap = null;
      if( data instanceof PWTFunctionChannel )
      {
         retMap = new HashMap(20);
         retMap.put("pwtfunctionchannel.functionname",
                    ((PWTFunctionChannel) data).getFunctionName());
      }

      if( retMap == null )
      {
         retMap = Collections.EMPTY_MAP;
      }
      return retMap;
   }





   /**
    * data must be a PWTFunctionChannel or null, because the cast fails for any other type; null
    * data, a missing reference or refID, or a refID that cannot be converted to a path all give
    * null.
    */
   public Element fillNode(DocumentImpl doc, Object data, PWTComponentManager compMgr)
   {
      Element element = null;

      if( data == null )
      {
         return element;
      }

      PWTFunctionChannel compImpl = (PWTFunctionChannel) data;
      if( compImpl.getReference() == null || compImpl.getReference().getRefID() == null )
      {
         return element;
      }
      else
      {
         SDSPath compName = null;
         try
         {
            compName = SDSUtilities.convertStringToNamesPath(compImpl.getReference().getRefID());
         }
         catch( Exception e )
         {
            return element;
         }
         element = doc.createElement(FUNCTION_CHANNEL);
         element.setAttribute("name", (String)compName.getLastPathComponent());
         element.setAttribute("directoryLocation", "${myHome}");
         if( compImpl.getFunctionName() != null )
         {
            element.setAttribute("functionName", compImpl.getFunctionName());
         }
         else
         {
            // A missing function name is written as an empty attribute, so reading the element
            // back sets the name to the empty string, not null.
            element.setAttribute("functionName", "");
         }
         element.appendChild(c_componentSupport.fillNode(doc, compImpl));
      }

      return element;
   }


   /**
    * Sets refID and returns the same element for a function channel; for any other data it returns
    * null and leaves the element unchanged.
    */
   public Node toXML(ElementImpl e, Object data)
   {
      Node retNode = null;

      if( data instanceof PWTFunctionChannel )
      {
         e.setAttribute("refID", ((PWTFunctionChannel) data).getReference().getRefID());
         retNode = e;
      }
      return retNode;
   }


   public Node toXML(ElementImpl node, Object data, PWTComponentManager componentMgr)
   {
      Node retNode = null;

      if( data instanceof PWTFunctionChannel )
      {
         node.setAttribute("refID", ((PWTFunctionChannel) data).getReference().getRefID());
         retNode = node;
      }
      return retNode;
   }



   /**
    * Reads the functionName attribute of the node into the channel.
    *
    * @param channel
    * @return boolean
    */
   static boolean readFunctionName(Node fcNode, PWTFunctionChannel channel)
   {
      boolean retValue = false;

      // The parameter's type makes this check fail only for a null channel.
      if( !(channel instanceof PWTFunctionChannel) )
      {
         System.out.println("** Exception: Unable to process Function Parameters component is not an instance of an Function Component. ");
         return retValue;
      }

      NamedNodeMap fcMap = fcNode.getAttributes();

      if( fcMap == null )
      {
         System.out.println("** Exception: No attributes defined for the " + FUNCTION_CHANNEL + "... ");
         return retValue;
      }

      // A missing functionName attribute is reported but still returns true, leaving the channel's
      // function name as it was created.
      try
      {
         channel.setFunctionName(fcMap.getNamedItem("functionName").getNodeValue());
      }
      catch (NullPointerException e)
      {
         System.out.println("** Exception: For Function Channel " + channel.getReference() + " functionName attribute was not set. ");
      }

      retValue = true;
      return retValue;
   }


   /**
    *  This method in which it is loading the child PWTFunctionChannel will try to return null
    *  if something fails so the caller must check for null.
    * @param functionChannelNode
    * @param sds
    * @param compPathVars
    * @return PWTFunctionChannel
    */
   public static PWTFunctionChannel getPWTFunctionChannel(Node functionChannelNode, XMLManagerForComponent sds, WFPathVars compPathVars)
   {
      PWTFunctionChannel newPWTFunctionChannel = null;
      // The reference is resolved with the path variables by ComponentReferenceSupport, and null
      // means the channel cannot be built at all.
      String compRef = ComponentReferenceSupport.getComponentReference(functionChannelNode, compPathVars);
      if( compRef == null )
      {
         System.out.println("** Exception: Unable to create function channel, compRefID is null... ");
         return newPWTFunctionChannel;
      }
      newPWTFunctionChannel = PWTPackageToolkit.makePWTFunctionChannel(new ComponentReference(compRef));
      // The boolean result is not used, so a channel whose attributes could not be read is still
      // returned.
      readFunctionName(functionChannelNode, newPWTFunctionChannel);


      NodeList chHeirarchyNodes = functionChannelNode.getChildNodes();
      if( chHeirarchyNodes == null )
      {
         System.out.println("** Exception: ComponentInfo Element is missing... ");
      }

      // The flag ends the loop at the first ComponentInfo child, so any later ComponentInfo
      // elements are ignored.
      boolean forceExit = true;
      for (int compInfoCount = 0; compInfoCount < chHeirarchyNodes.getLength() && forceExit; compInfoCount++)
      {
         Node compInfoNode = chHeirarchyNodes.item(compInfoCount);
         if( compInfoNode.getNodeName().equals("ComponentInfo") )
         {
            forceExit = false;
            PWTComponentSupport.readComponentAttributes(compInfoNode, newPWTFunctionChannel);
         }
      }
      // A channel without a ComponentInfo child is reported but still returned with only its
      // reference and function name set.
      if( forceExit )
      {
         System.out.println("** Exception: Processing Function Channel with refID = " + compRef +
                            " ComponentInfo Element was not found. ");
      }

      return newPWTFunctionChannel;
   }



   /**
    *  This method adds the functions channels into the correct component manager.
    *
    * @param compData
    * @throws Exception
    */
   public static void loadFunctionChannels(Document compData, XMLManagerForComponent sds, WFPathVars compPathVars) throws Exception
   {
      // getElementsByTagName finds FunctionChannel elements at any depth, in document order, so
      // each one becomes its own component.
      NodeList functionChannelNodeList = compData.getElementsByTagName(FUNCTION_CHANNEL);

      for (int compListItr = 0; compListItr < functionChannelNodeList.getLength(); compListItr++)
      {
         PWTFunctionChannel loadComp = getPWTFunctionChannel(functionChannelNodeList.item(compListItr), sds, compPathVars);
         // A channel that failed to load is reported and left out, and loading goes on with the
         // next element.
         if( loadComp == null )
         {
            System.out.println(" Exception: Trying to load FunctionComponent, loadComp is null... ");
         }
         else
         {
            sds.addComponent(loadComp);
         }
      }
   }


}
