package com.evneren.eportal.component.ptm.xml;

import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.ptm.PWTTarget;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.component.xml.XMLManagerForComponent;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.xml.helper.DOMConversionHelper;
import com.evneren.eportal.xml.helper.jdk.IntegerSupport;

import java.util.Iterator;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility support used for creating a component target element into an XML
 * format.
 *
 */
public class ComponentTargetSupport implements DOMConversionHelper
{
  /**
   * Attribute and element names shared by fillNode and getTarget.
   */
  private static final String TARGET_NAME = "channelTargetName";
  private static final String PACKAGE_NAME = "packageName";
  private static final String DESCRIPTION = "description";
  private static final String META = "Meta";
  private static final String CHANNEL_TARGET = "ChannelTarget";

  /**
   * Create a new ComponentTargetSupport.
   */
  public ComponentTargetSupport()
  {
  }

  /**
   * Convert the given PWTTarget into an Element .
   *
   * @param theDoc
   *               the DOM Document that will hold the created element
   * @param theObj
   *               PWTTarget Object to convert
   * @param ps
   *               the component package service that could be needed during
   *               conversion
   * @param cm
   *               a component manager that could be needed during conversion
   * @return the created Element
   */
  public Element fillNode(DocumentImpl theDoc,
                         Object       theObj,
                         PackageService ps,
                         PWTComponentManager cm )
  {
    // A null theObj yields a null element.
    Element channelTarget = null;

    if(theObj!=null) {
      PWTTarget theTarget = (PWTTarget)theObj;
      channelTarget = theDoc.createElement(CHANNEL_TARGET);
      channelTarget.setAttribute(TARGET_NAME, theTarget.getTargetName());
      channelTarget.setAttribute(PACKAGE_NAME, theTarget.getPackageName());
      //look for description
      if(theTarget.getDescription()!=null) {
        channelTarget.setAttribute(DESCRIPTION, theTarget.getDescription());
      }
      // look for protocol, host, port and base path
      if( theTarget.getProtocol()!= null) {
        channelTarget.setAttribute("protocol", theTarget.getProtocol());
      }
      if( theTarget.getHostname()!=null) {
        channelTarget.setAttribute("host", theTarget.getHostname());
      }
      // A port of -1 means unset, and no port attribute is written.
      if( theTarget.getPort() != -1 ) {
        channelTarget.setAttribute("port", String.valueOf(theTarget.getPort()));
      }
      if ( theTarget.getBasePath() != null) {
          channelTarget.setAttribute("targetBasePath", theTarget.getBasePath());
      }
      // The attribute is written only when the proxy is enabled. getTarget sets proxy.enabled only
      // when the attribute is present.
      if ( theTarget.isProxyServerEnabled()) {
        channelTarget.setAttribute("proxyServerEnabled", "yes");
      }
      // The proxy port is written only together with a non-empty proxy host.
      if ( theTarget.getProxyServerHost() != null && !theTarget.getProxyServerHost().equals("") ) {
          channelTarget.setAttribute("proxyServerHost", theTarget.getProxyServerHost());
          channelTarget.setAttribute("proxyServerPort", String.valueOf(theTarget.getProxyServerPort()));
      }

      // put each key/value in the target's meta information
      Iterator keys = theTarget.getTargetMetaKeys().iterator();
      while(keys.hasNext()) {
        String key = (String)keys.next();
        Element mOpp = theDoc.createElement(META);
        channelTarget.appendChild(mOpp);

        PortalValueHolder tpv = theTarget.getTargetMetaValue(key);
        mOpp.setAttribute("name", key);
        // Every meta key is written, including those with null values. A non-String value, null
        // included, goes into CDATA as its resolved string rep.
        if ( tpv.getValue() instanceof String) {
          mOpp.setAttribute("value", (String) tpv.getValue());

        } else {
          // store the value's string rep as cdata
          mOpp.appendChild(theDoc.createCDATASection(tpv.getResolvedStringRep()));
        }
      }
    }
    return channelTarget;
  } //fillNode

  /**
   * Return the given DOM Element if the given Object is a PWTTarget.
   *
   * @param target
   *               DOM Element
   * @param obj
   *               PWTTarget to be converted
   * @return the given DOM Element or null (if the given object is unknown)
   */
  public Node toXML(ElementImpl target,
                    Object obj )
  {
    // Returns the given element unchanged for a PWTTarget and null for anything else.
    if (!(obj instanceof PWTTarget))
      return(Node)null;

    return target;
  }

   /**
    * Convert the given PWTTarget into a DOMNode.
    *
    * @param target
    *                PWTTarget that will be converted into an DOMNode
    * @return always null
    */
   public Node getNode( PWTTarget target )
   {
     return null;
   }

   /**
    * A missing name attribute, or a null attribute map, lands in the NullPointerException handler.
    * A "value" attribute wins over CDATA. With several non-empty CDATA sections, each is parsed
    * and set in turn.
    */
   private static void parseTargetMetaValue(Node    theNode,
                                           String pkgName,
                                           String targName,
                                           TargetHolder targetHolder)
   {
     NamedNodeMap theAtts    = theNode.getAttributes();
     String       fieldName  = null;
     try {
       fieldName = theAtts.getNamedItem("name").getNodeValue();
       if (fieldName==null || fieldName.equals("")) {
         System.out.println("** Exception: Target  "+targName+" of package "+pkgName+" contains a MetaValue, whose name is empty.");
         return;
       }

       Node valueAtt = theAtts.getNamedItem("value");
       if ( valueAtt!= null  &&  valueAtt.getNodeValue()!= null)
         targetHolder.setValue(fieldName, valueAtt.getNodeValue());
       else {
         //look for cdata
         NodeList cdataNodes = theNode.getChildNodes();
         for (int j=0; j<cdataNodes.getLength(); j++) {
           Node theAtt = cdataNodes.item(j);
           if (theAtt.getNodeName().equals("#cdata-section")) {
             String att = theAtt.getNodeValue();
             if ( att != null && !att.equals("") ) {
               try {
                 //read the cdata value as the string rep
                 targetHolder.setValue(fieldName, PortalValueHolder.makeFromStringRep(att).getValue());
               } catch ( Exception e ) {
                 System.out.println( "** Exception: value for field " + fieldName + " defined in target " + targName + " of package " + pkgName + " is invalid.");
               }
             }
           }
         } //for
       }
     } catch (NullPointerException npeName) {
       System.out.println("** Exception: Target  "+targName+" of package "+pkgName+" contains a MetaValue, whose ");
       System.out.println("**            name attribute was not found when processing MetaValue Element. ");
       return;
     }
   }

  /**
   * Get the PWTTarget that was described by the given Element.
   *
   * @param theNode
   *            Element that describes the target
   * @return the target that was described by the given Element, or null if
   *            the Element could not be parsed
   */
   public static TargetHolder getTarget(Node theNode)
   {
     TargetHolder retVal   = null;
     NamedNodeMap theAtts = theNode.getAttributes();
     if (theAtts==null) {
       System.out.println("** Exception: No attributes defined for the ChannelTarget... ");
       return retVal;
     }
     String fieldName = null;
     String targName  = null;
     String pkgName   = null;

     //try to retrieve the channelTargetName field
     try {
       targName = theAtts.getNamedItem(TARGET_NAME).getNodeValue();
       if (targName==null || targName.equals("")) {
         System.out.println("** Exception: For ChannelTarget, channelTargetName attribute was not set. ");
         return retVal;
       }
     } catch (NullPointerException npe) {
       System.out.println("** Exception: For ChannelTarget, channelTargetName attribute was not found. ");
       return retVal;
     }

     try {
       pkgName = theAtts.getNamedItem(PACKAGE_NAME).getNodeValue();
       if (pkgName==null || pkgName.equals("")) {
         System.out.println("** Exception: For ChannelTarget targetName = "+targName+", packageName attribute was not set. ");
         return retVal;
       }
     } catch (NullPointerException npe) {
       System.out.println("** Exception: For ChannelTarget, packageName attribute was not found. ");
       return retVal;
     }

     retVal = new TargetHolder(targName, pkgName);
     //check for existence of other values
     try {
       retVal.setDescription(theAtts.getNamedItem(DESCRIPTION).getNodeValue());
     } catch (NullPointerException npe) {
     }
     try {
       retVal.setProtocol(theAtts.getNamedItem("protocol").getNodeValue());
     } catch (NullPointerException npe) {
       System.out.println("** Exception: For ChannelTarget "+targName+" protocol attribute was not set. ");
     }
     try {
       retVal.setHostname(theAtts.getNamedItem("host").getNodeValue());
     } catch (NullPointerException npe) {
       System.out.println("** Exception: For ChannelTarget "+targName+" host attribute was not set. ");
     }
     try {
       fieldName = theAtts.getNamedItem("port").getNodeValue();
       // When fromString gives null, the port is left unset.
       Integer intValue = (Integer)(new IntegerSupport()).fromString(fieldName);
       if (intValue!=null)
         retVal.setPort(intValue.intValue());
     } catch (NullPointerException npe) {
       System.out.println("** Exception: For ChannelTarget "+targName+" port attribute was not set. ");
     }

     String newBasePath = null;
     //read in targetBasePath, falling back to the deprecated baseURL attribute

     try
     {
       // newBasePath is assigned before setBasePath, so the baseURL check below sees it even
       // though it may be empty.
       newBasePath = theAtts.getNamedItem("targetBasePath").getNodeValue();
       retVal.setBasePath(newBasePath);
     }
     catch(NullPointerException npe)
     {
       //do nothing
     }

     try
     {
       fieldName = theAtts.getNamedItem("baseURL").getNodeValue();

       // baseURL is used only when targetBasePath is absent or empty. When both are non-empty,
       // targetBasePath is kept and a warning is printed.
       if (newBasePath==null || newBasePath.equals(""))
       {
         retVal.setBasePath(fieldName);
         System.out.println("*  Info: For target "+retVal.getPackageName()+"."+retVal.getTargetName()+" the depricated baseURL attribute is used.  Please use the targetBasePath attribute instead.");
       }
       else
         if (fieldName!=null && !fieldName.equals(""))
           System.out.println("*  Warning: For target "+retVal.getPackageName()+"."+retVal.getTargetName()+" a targetBasePath and baseURL were found.  Please use targetBasePath, as the baseURL attribute is depricated.");
     }
     catch(NullPointerException npe)
     {
       //do nothing
     }

     //if proxyServerEnabled
     try {
       String attVal = theAtts.getNamedItem("proxyServerEnabled").getNodeValue();
       if( attVal!=null) {
        // The comparison is case-sensitive. Any value other than "yes", including "Yes", stores
        // Boolean.FALSE.
        if( attVal.equals("yes")) {
          retVal.setValue("proxy.enabled", Boolean.TRUE);
        } else {
          retVal.setValue("proxy.enabled", Boolean.FALSE);
        }
       }
     }
     catch(Exception npe) { }

     //if proxyServerHost
     try {
       String attVal = theAtts.getNamedItem("proxyServerHost").getNodeValue();
       if( attVal!=null) {
         retVal.setValue("proxy.host", attVal);
       }
     } catch(Exception npe) { }

     //if proxyServerPort
     try {
       String attVal = theAtts.getNamedItem("proxyServerPort").getNodeValue();
       if( attVal!=null) {
        // A non-numeric port throws NumberFormatException, and the catch below leaves proxy.port
        // unset.
        retVal.setValue("proxy.port", new Integer(attVal));
       }
     } catch(Exception npe) { }


     // Meta children are read after the attributes, so a Meta entry keyed proxy.enabled,
     // proxy.host or proxy.port is set after the attribute-derived value.
     NodeList childList = theNode.getChildNodes();
     int     iii       = 0;
     while (iii<childList.getLength()) {
       Node theChild = childList.item(iii);
       if (theChild.getNodeName().equals(META)) {
         parseTargetMetaValue(theChild, pkgName, targName, retVal);
       }
       iii++;
     }
     return retVal;
   }

  /**
   * Load PWTTarget into a PWTTargetManager based on the given XML Document.
   *
   * @param theDoc document that describes a PWTTargetManager including it's
   *              associated PWTTargets
   * @param cm    XMLManager that will be used to load the PWTTargets into a
   *              PWTTargetManager
   */
   public static void loadComponentTargets(Document           theDoc,
                                           XMLManagerForComponent cm) throws Exception
   {
     //iterate through the list of ChannelTarget Tags
     NodeList childList = theDoc.getElementsByTagName(CHANNEL_TARGET);
     int     iii       = 0;
     TargetHolder newTarget = null;
     while (iii<childList.getLength()) {
       Node theChild = childList.item(iii);
       newTarget = getTarget(theChild);
       // A target that fails to parse is logged and skipped. An exception from addComponentTarget
       // propagates and stops the remaining targets.
       if (newTarget != null) {
         //add the target to the manager
         cm.addComponentTarget(newTarget);
       } else {
         System.out.println("** Exception: Unable to add ChannelTarget, ChannelTarget is null... ");
       }
       iii++;
     }
   }
}
