package com.evneren.eportal.component.ptm.xml;

import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.ptm.PWTPackage;
import com.evneren.eportal.component.ptm.PWTVersion;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.component.ptm.impl.PWTPackageImpl;
import com.evneren.eportal.component.xml.XMLManagerForComponent;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.xml.helper.DOMConversionHelper;

import java.util.Iterator;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility support used for creating a component package element into an XML
 * format.
 *
 */
public class ComponentPackageSupport implements DOMConversionHelper
{
  /**
   * Attribute and element names used by fillNode and by the parse methods. Both sides must keep
   * the same names.
   */
  private static final String NAME = "packageName";
  private static final String DESCRIPTION = "description";
  private static final String LABEL = "label";
  private static final String PROD_VERSION = "productVersion";
  private static final String OS = "operatingSystem";
  private static final String OS_VERSION = "osVersion";
  private static final String INTERNATIONALIZATION = "internationalization";
  private static final String META = "Meta";
  private static final String VERSION = "Version";
  private static final String CHANNEL_PACKAGE = "ChannelPackage";

  /**
   * Create a ComponentPackageSupport.
   */
  public ComponentPackageSupport()
  {
  }

  /**
   * Convert the given PWTPackage into a DOM Element.
   *
   * @param theDoc
   *               the DOM Document that will hold the created element
   * @param theObj
   *               PWTPackage to convert
   * @param ps
   *               the component package service that could be needed during
   *               conversion
   * @param cm
   *               a component manager that could be needed during conversion
   * @return the created DOM Element
   */
  public Element fillNode(DocumentImpl theDoc,
                          Object       theObj,
                          PackageService ps,
                          PWTComponentManager cm )
  {
    // A null theObj yields a null element.
    Element channelPackage = null;
    if(theObj!=null) {
        PWTPackage thePackage = (PWTPackage)theObj;
        channelPackage = theDoc.createElement(CHANNEL_PACKAGE);
        channelPackage.setAttribute(NAME, thePackage.getPackageName());
        //look for description
        if(thePackage.getDescription()!=null) {
          channelPackage.setAttribute(DESCRIPTION, thePackage.getDescription());
        }
        //look for label
        if(thePackage.getLabel()!=null) {
          channelPackage.setAttribute(LABEL, thePackage.getLabel());
        }

        //look for versions
        PWTVersion theVersion = thePackage.getVersion();
        // The version is written as its own Version child. The "_version" key is therefore skipped
        // in the meta loop below.
        if(theVersion!=null) {
          Element epVersion = theDoc.createElement(VERSION);
          channelPackage.appendChild(epVersion);
          epVersion.setAttribute(PROD_VERSION, theVersion.getProductVersion());
          if(theVersion.getOperatingSystem()!=null) {
            epVersion.setAttribute(OS, theVersion.getOperatingSystem());
          }
          if(theVersion.getOSVersion()!=null) {
            epVersion.setAttribute(OS_VERSION, theVersion.getOSVersion());
          }
          if(theVersion.getInternationalization()!=null) {
            epVersion.setAttribute(INTERNATIONALIZATION, theVersion.getInternationalization());
          }
        }
        Iterator keys = thePackage.getKeySet().iterator();
        while(keys.hasNext()) {
          String key = (String)keys.next();
          PortalValueHolder tpv = thePackage.getValue(key);
          // Keys with null values are not written. "_hidden" is written only when its value is not
          // Boolean.FALSE, so the default flag is left out of the XML.
          if(!key.equals("_version") && tpv.getValue()!=null &&
              !(key.equals("_hidden") && Boolean.FALSE.equals(tpv.getValue()))) {
            Element tpMeta = theDoc.createElement(META);
            channelPackage.appendChild(tpMeta);
            tpMeta.setAttribute("name", key);

            // A String value goes into the "value" attribute. Any other value goes into CDATA as
            // its string rep, which parsePackageMetaValue turns back into an object through
            // makeFromStringRep.
            if ( tpv.getValue() instanceof String) {
              tpMeta.setAttribute("value", (String) tpv.getValue());
            } else {
              // store the value's string rep as cdata
              tpMeta.appendChild(theDoc.createCDATASection(tpv.getResolvedStringRep()));
            }
          }
        }
     }
     return channelPackage;
   }

   /**
    * Conversion of a package into a child of the given DOM Element is not
    * supported.
    *
    * @param target
    *               DOM Element
    * @param obj
    *               PWTPackage to be converted
    * @return always null
    */
   public Node toXML( ElementImpl target,
                      Object obj )
   {
     // Returns null for every input, PWTPackage or not.
     if (!(obj instanceof PWTPackage))
       return (Node)null;

     return (Node)null;
   }

   /**
    * Convert the given PWTPackage into a DOMNode.
    *
    * @param pkg
    *            PWTPackage that will be converted into DOMNode
    * @return always null
    */
   public Node getNode( PWTPackageImpl pkg )
   {
     return null;
   }

   /**
    * A missing attribute is detected by the NullPointerException from getNamedItem returning null.
    * productVersion is required and gives null when absent. The other three stay unset when
    * absent.
    */
   private static PWTVersion parseVersionElement(Node    theNode,
                                                 String pkgName)
   {
     PWTVersion retVal   = null;
     NamedNodeMap theAtts = theNode.getAttributes();
     if (theAtts==null) {
       System.out.println("** Exception: No attributes defined for the VersionElement... ");
       return retVal;
     }
     String productVersionName = null;
     //try to retrieve 'productVersion'
     try {
       productVersionName = theAtts.getNamedItem(PROD_VERSION).getNodeValue();
       retVal = new PWTVersion(productVersionName);
     } catch (NullPointerException npe) {
       System.out.println("** Exception: For VersionElement of package "+pkgName+", productVersion attribute was not set. ");
       return retVal;
     }
     //add the version operatingSystem if it was found, optional and therefore cannot throw exception
     try {
       retVal.setOperatingSystem(theAtts.getNamedItem(OS).getNodeValue());
     } catch (NullPointerException npe) {
     }
     //add the os version if it was found, optional and therefore cannot throw exception
     try {
       retVal.setOSVersion(theAtts.getNamedItem(OS_VERSION).getNodeValue());
     } catch (NullPointerException npe) {
     }
     //add the internationalization if it was found, optional and therefore cannot throw exception
     try {
       retVal.setInternationalization(theAtts.getNamedItem(INTERNATIONALIZATION).getNodeValue());
     } catch (NullPointerException npe) {
     }
     return retVal;
   }

   /**
    * A missing name attribute, or a null attribute map, lands in the NullPointerException handler
    * and adds no value.
    */
   private static void parsePackageMetaValue(Node         theNode,
                                             String       pkgName,
                                             PackageHolder pkgHolder)
   {
     NamedNodeMap theAtts = theNode.getAttributes();
     String fieldName  = null;
     try {
       fieldName = theAtts.getNamedItem("name").getNodeValue();
       if (fieldName==null || fieldName.equals("")) {
         System.out.println("** Exception: Package  "+pkgName+" contains a MetaValue, whose name is empty.");
         return;
       }
       Node valueAtt = theAtts.getNamedItem("value");
       // A "value" attribute takes precedence, and CDATA children are then ignored.
       if ( valueAtt!= null  &&  valueAtt.getNodeValue()!= null)
         pkgHolder.setValue(fieldName, valueAtt.getNodeValue());
       else {
         //look for cdata
         NodeList cdataNodes = theNode.getChildNodes();
         // Each non-empty CDATA section is parsed and set in turn, so with several sections the
         // last valid one wins. An invalid one is logged and skipped.
         for (int j=0; j<cdataNodes.getLength(); j++) {
           Node theAtt = cdataNodes.item(j);
           if (theAtt.getNodeName().equals("#cdata-section")) {
             String att = theAtt.getNodeValue();
             if ( att != null && !att.equals("") ) {
               try {
                 //read the cdata value as the string rep
                 pkgHolder.setValue(fieldName, PortalValueHolder.makeFromStringRep(att).getValue());
               } catch ( Exception e ) {
                 System.out.println( "** Exception: value for field " + fieldName + " defined in package " + pkgName + " is invalid.");
               }
             }
           }
         } //for
       }
     } catch (NullPointerException npeName) {
       System.out.println("** Exception: Package with packageName = "+pkgName+", ");
       System.out.println("**            name attribute was not found when processing MetaValue Element. ");
       return;
     }
   }

   /**
    * Get the ComponentPackage that was described by the given element.
    *
    * @param theNode
    *                Element that describes a ComponentPackage
    * @return a ComponentPackage that was described by the given Element,
    *        null if the Element could not be parsed
    */
   public static PackageHolder getComponentPackage(Node theNode)
   {
     PackageHolder retVal   = null;
     NamedNodeMap     theAtts = theNode.getAttributes();
     if (theAtts==null) {
       System.out.println("** Exception: No attributes defined for the ChannelPackage... ");
       return retVal;
     }
     String fieldName = null;

     //try to retrieve the packageName field
     try {
       fieldName = theAtts.getNamedItem(NAME).getNodeValue();
       if (fieldName==null || fieldName.equals("")) {
         System.out.println("** Exception: For ChannelPackage, packageName attribute was not set ( null or empty ). ");
         return retVal;
       }
       retVal = new PackageHolder(fieldName);
     } catch (NullPointerException npe) {
       System.out.println("** Exception: For ChannelPackage, packageName attribute was not found. ");
       return retVal;
     }
     String pkgName = fieldName;

     //check for existence of other values
     try {
       retVal.setDescription(theAtts.getNamedItem(DESCRIPTION).getNodeValue());
     } catch (NullPointerException npe) {
     }

     try {
       retVal.setLabel(theAtts.getNamedItem(LABEL).getNodeValue());
     } catch (NullPointerException npe) {
     }

     NodeList childList = theNode.getChildNodes();
     int     iii       = 0;
     PWTVersion theVersion = null;
     while (iii<childList.getLength()) {
       Node theChild = childList.item(iii);
       // the reported element number is never advanced
       int versionCount = 0;
       // Every Version child is parsed. The last one that parses replaces earlier ones, and a
       // failed one leaves the earlier value in place.
       if (theChild.getNodeName().equals(VERSION)) {
         theVersion = parseVersionElement(theChild, pkgName);
         if (theVersion!=null) {
           retVal.setVersion(theVersion);
         } else {
           System.out.println("** Exception: Unable to process Version Element ("+versionCount+") for ChannelPackage, Version is null... ");
           //continue to build package
         }
       } else if (theChild.getNodeName().equals(META)) {
         parsePackageMetaValue(theChild, pkgName, retVal);
       }
       iii++;
     }
     return retVal;
   }

  /**
   * Load ComponentPackages into a ComponentPackageManager based on the given
   * XML Document.
   *
   * @param theDoc document that describes a ComponentPackageManager including
   *              it's associated ComponentPackages
   * @param cm    XMLManager that will be used to load the ComponentPackages
   *              into a ComponentPackageManager
   */
   public static void loadComponentPackages(Document           theDoc,
                                           XMLManagerForComponent cm) throws Exception
   {
     //iterate through the list of ChannelPackage Tags
     NodeList childList = theDoc.getElementsByTagName(CHANNEL_PACKAGE);
     int     iii       = 0;
     PackageHolder newPackage = null;
     while (iii<childList.getLength()) {
       Node theChild = childList.item(iii);
       newPackage = getComponentPackage(theChild);
       // A package that fails to parse is logged and skipped. An exception from
       // addComponentPackage propagates and stops the remaining packages.
       if (newPackage != null) {
         //add the package to the manager
         cm.addComponentPackage(newPackage);
       } else {
         System.out.println("** Exception: Unable to add ChannelPackage, ChannelPackage is null... ");
       }
       iii++;
     }
   }
}
