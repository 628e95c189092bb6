/*
 * Converts CRS channel components to and from XML, including their generic field values, and
 * flattens the file name into a property map. fillNode builds a CRSChannel element from the
 * refID's last path component and the CRS attributes. It then appends the common component child
 * built by PWTComponentSupport, followed by one GenericFieldValue child per generic property,
 * sorted. The toXML methods only stamp the refID onto a caller's element. loadCRSComponents finds
 * every CRSChannel element. getPWTCRSChannel resolves its refID and reads its attributes, then
 * reads every ComponentInfo child into the channel and turns every GenericFieldValue child into a
 * field through readGenericFieldValue.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTCRSChannel;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTPackageToolkit;
import com.evneren.eportal.component.impl.GenericPropertyHolder;
import com.evneren.eportal.component.workflow.WFPathVars;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.xml.helper.DOMConversionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PWTCRSChannelSupport implements DOMConversionHelper
{
  /**
   * Tag name for generic property children, used by both fillGenericPropertyNodes and
   * getPWTCRSChannel.
   */
  private static final String GENERIC_FIELD_ELEMENT = "GenericFieldValue"; //$NON-NLS-1$

  /**
   * Holds only crsFileName, which may map to null. Returns the shared immutable empty map for
   * other objects.
   */
  static Map toPropertyMap(Object object)
  {
    Map retMap = null;
    if (object instanceof PWTCRSChannel)
    {
      retMap = new HashMap(20);
      retMap.put("crsFileName", //$NON-NLS-1$
          ((PWTCRSChannel) object).getCRSFileName());
    }
    return (retMap == null) ? Collections.EMPTY_MAP : retMap;
  }

  /**
   * Does nothing if any argument is null.
   */
  public static void fillGenericPropertyNodes(DocumentImpl doc,
      Element element, PWTCRSChannel comp)
  {
    // Write one GenericFieldValue element per generic property, in sorted order.
    if ((comp != null) && (element != null) && (doc != null))
    {
      // Sorts a copy, so the channel's own property collection keeps its order. The output order
      // is whatever OrderComparator defines.
      List holders = new ArrayList(comp.getGenericProperties());
      Collections.sort(holders, new OrderComparator());

      Iterator propertyIter = holders.iterator();
      while (propertyIter.hasNext())
      {
        Element field = doc.createElement(GENERIC_FIELD_ELEMENT);
        element.appendChild(field);

        GenericPropertyHolder propertyHolder = (GenericPropertyHolder) propertyIter
            .next();

        field.setAttribute("name", propertyHolder.getName()); //$NON-NLS-1$
        // A null value leaves out the attribute. readGenericFieldValue then passes null as the
        // value, so null survives the round trip.
        if (propertyHolder.getValue() != null)
        {
          field.setAttribute("value", propertyHolder.getValue()); //$NON-NLS-1$
        }
        // receives is always written as "true" or "false". The reader treats only the exact "true"
        // as receivable.
        field.setAttribute("receives", //$NON-NLS-1$
            new Boolean(propertyHolder.isReceivable()).toString());
      }
    }
  }

  private static PWTComponentSupport c_componentSupport = new PWTComponentSupport();

  private static final String CRS_CHANNEL = "CRSChannel"; //$NON-NLS-1$

  /**
   * Fills an Element (node) for the Xerces DOM document of type DocumentImpl with the values found in the Object
   * <code>object</code>. Returns null if unable to create the node for the specified object.
   */
  public Element fillNode(DocumentImpl doc, Object object, PWTComponentManager cManager)
  {
    // Same contract as the applet helper: null for a null object or a missing or unparsable refID,
    // and ClassCastException for other types.
    Element rc = null;

    if (null != object)
    {
      PWTCRSChannel channel = (PWTCRSChannel) object;

      if ((channel.getReference() == null) || (channel.getReference().getRefID() == null))
      {
        return rc;
      }

      SDSPath path = null;

      try
      {
        path = SDSUtilities.convertStringToNamesPath(channel.getReference().getRefID());
      }
      catch (Exception e)
      {
        return rc;
      }

      // Now that we know it is valid, lets add it XML
      rc = doc.createElement(CRS_CHANNEL);
      rc.setAttribute("name", (String) path.getLastPathComponent()); //$NON-NLS-1$
      rc.setAttribute("directoryLocation", "${myHome}"); //$NON-NLS-1$ //$NON-NLS-2$

      if (channel.getCRSFileName() != null)
      {
        rc.setAttribute("crsFileName", channel.getCRSFileName()); //$NON-NLS-1$
      }
      else
      {
        // A null file name is written as "". readCRSAttributes then logs that crsFileName was not
        // set but still stores "".
        rc.setAttribute("crsFileName", ""); //$NON-NLS-1$ //$NON-NLS-2$
      }

      if (channel.getHelpURI() != null)
      {
        rc.setAttribute("helpURI", channel.getHelpURI()); //$NON-NLS-1$
      }

      if (channel.getHelpBaseURL() != null)
      {
        rc.setAttribute("helpBaseURL", channel.getHelpBaseURL()); //$NON-NLS-1$
      }

      // The component child is appended before the generic fields, so in the element the fields
      // follow it.
      Element componentElement = c_componentSupport.fillNode(doc, channel);
      rc.appendChild(componentElement);

      // Fill in the GenericFieldValue elements
      fillGenericPropertyNodes(doc, rc, channel);
    }

    return rc;
  }

  /**
   * Writes only the refID onto the given element and returns it. Non-CRS objects return null. A
   * reference must be set.
   */
  public Node toXML(ElementImpl parent, Object obj)
  {
    if (!(obj instanceof PWTCRSChannel))
    {
      return null;
    }

    String refID = ((PWTCRSChannel) obj).getReference().getRefID();

    parent.setAttribute("refID", refID); //$NON-NLS-1$

    return parent;
  }

  /**
   * Identical to the two-argument form; the manager does not change the output.
   */
  public Node toXML(ElementImpl parent, Object obj, PWTComponentManager cManager)
  {
    if (!(obj instanceof PWTCRSChannel))
    {
      return null;
    }

    String refID = ((PWTCRSChannel) obj).getReference().getRefID();

    parent.setAttribute("refID", refID); //$NON-NLS-1$

    return parent;
  }

  /**
   * Returns true only when a field was created. A missing name returns false before any field is
   * made. A missing value gives a null value, and a missing or non-"true" receives gives false.
   */
  static boolean readGenericFieldValue(Node fieldNode, PWTCRSChannel comp)
  {
    boolean rc = false;

    // The parameter type already guarantees the class, so this rejects only null.
    if (!(comp instanceof PWTCRSChannel))
    {
      System.out.println("** Exception: Unable to process GenericFieldValue, the channel is not an instance of a CRS Channel. "); //$NON-NLS-1$
      return rc;
    }

    NamedNodeMap attributes = fieldNode.getAttributes();

    if (attributes == null)
    {
      System.out.println("** Exception: No attributes defined for the GenericFieldValue were refID = " + comp.getReference() + "... "); //$NON-NLS-1$ //$NON-NLS-2$
      return rc;
    }

    Object value = null;
    String nullStr = null;

    String propName = null;
    String propValue = nullStr;
    boolean isRec = false;

    try
    {
      value = attributes.getNamedItem("name").getNodeValue(); //$NON-NLS-1$

      propName = (String) value;
    }
    catch (NullPointerException e)
    {
      value = nullStr;
      System.out.println("** Exception: For in the GenericFieldValue Element of the CRS Channel " + comp.getReference() + ", name attribute was not set. "); //$NON-NLS-1$ //$NON-NLS-2$
      // No need to keep working on it, there is no name.
      return rc;
    }

    try
    {
      value = attributes.getNamedItem("value").getNodeValue(); //$NON-NLS-1$
      propValue = (String) value;
    }
    catch (NullPointerException e)
    {
      value = nullStr;
    }

    try
    {
      value = attributes.getNamedItem("receives").getNodeValue(); //$NON-NLS-1$

      // Only the exact "true" counts; for example, "True" leaves isRec false.
      if ((value != null) && ((String) value).equals("true")) //$NON-NLS-1$
      {
        isRec = true;
      }
    }
    catch (NullPointerException e)
    {
      value = nullStr;
    }

    try
    {
      // createField can reject the field with PWTException. That is logged and false is returned,
      // and loading continues with the next child.
      comp.createField(propName, propValue, isRec);
      rc = true;
    }
    catch (PWTException e)
    {
      System.out.println("** Exception: Unable to create generic field " + propName + " specified in the GenericFieldValue Element for channel " + comp.getReference() + ", " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    return rc;
  }

  // Reads the CRS channel attributes of the node into the channel.
  static boolean readCRSAttributes(Node appletNode, PWTCRSChannel comp)
  {
    // Returns true whenever an attribute map exists, even if crsFileName was missing or empty.
    boolean rc = false;

    if (!(comp instanceof PWTCRSChannel))
    {
      System.out.println("** Exception: Unable to process CRS Parameters " + //$NON-NLS-1$
          "component is not an instance of an CRS Component. "); //$NON-NLS-1$
      return rc;
    }

    NamedNodeMap attributes = appletNode.getAttributes();

    if (attributes == null)
    {
      System.out.println("** Exception: No attributes defined for the " + //$NON-NLS-1$
          "CRSChannel were refID = " + comp.getReference() + "... "); //$NON-NLS-1$ //$NON-NLS-2$
      return rc;
    }

    Object value = null;
    String nullStr = null;

    try
    {
      value = attributes.getNamedItem("crsFileName").getNodeValue(); //$NON-NLS-1$

      // An empty or null file name is only warned about; it is still stored on the next line.
      if ((value == null) || (((String) value).equals(""))) //$NON-NLS-1$
      {
        System.out.println("** Exception: For CRSChannel " + comp.getReference() + " crsFileName attribute " + //$NON-NLS-1$ //$NON-NLS-2$
            "was not set. "); //$NON-NLS-1$
      }

      comp.setCRSFileName((String) value);
    }
    catch (NullPointerException e)
    {
      value = nullStr;
      System.out.println("** Exception: For CRSChannel " + comp.getReference() + " crsFileName attribute " + //$NON-NLS-1$ //$NON-NLS-2$
          "was not set. ");//$NON-NLS-1$
    }

    try
    {
      value = attributes.getNamedItem("helpURI").getNodeValue(); //$NON-NLS-1$
      comp.setHelpURI((String) value);
    }
    catch (NullPointerException e)
    {
      value = nullStr;
    }

    try
    {
      value = attributes.getNamedItem("helpBaseURL").getNodeValue(); //$NON-NLS-1$
      comp.setHelpBaseURL((String) value);
    }
    catch (NullPointerException e)
    {
      value = nullStr;
    }

    rc = true;

    return rc;
  }

  /**
   * Creates a PWTCRSChannel from an Element <code>crsNode</code>. Returns null if unable to create the
   * PWTCRSChannel.
   */
  public static PWTCRSChannel getPWTCRSChannel(Node crsNode, XMLManagerForComponent compManager,
      WFPathVars pathVars)
  {
    PWTCRSChannel rc = null;

    // Get the refID. If there is none, report it and return null.
    String refID = ComponentReferenceSupport.getComponentReference(crsNode, pathVars);

    if (refID == null)
    {
      // Best we can do..
      System.out.println("** Exception: Unable to create crs channel, compRefID is null... "); //$NON-NLS-1$
      return rc;
    }

    // Create the component
    PWTCRSChannel com = PWTPackageToolkit.makePWTCRSChannel(new ComponentReference(refID));

    // Read all the CRS attributes
    readCRSAttributes(crsNode, com);

    NodeList nodes = crsNode.getChildNodes();
    // Both branches print the same message, so a log line alone does not tell a null child list
    // from a missing ComponentInfo.
    if (nodes == null)
    {
      System.out.println("** Exception: Processing CRSChannel with refID = " + refID + " " + //$NON-NLS-1$ //$NON-NLS-2$
          "ComponentInfo Element was not found. "); //$NON-NLS-1$
    }
    else
    {
      boolean infoMissing = true;
      Node node = null;
      // Unlike the applet reader, this loop never stops early. Every ComponentInfo child is read,
      // with later ones applied after earlier ones. Every GenericFieldValue child is passed to
      // readGenericFieldValue, and failures are ignored.
      for (int i = 0; (i < nodes.getLength()); i++)
      {
        node = nodes.item(i);
        if (node.getNodeName().equals("ComponentInfo")) //$NON-NLS-1$
        {
          infoMissing = false;
          PWTComponentSupport.readComponentAttributes(node, com);
        }
        else if (node.getNodeName().equals(GENERIC_FIELD_ELEMENT))
        {
          // Create the field
          readGenericFieldValue(node, com);
        }
      }
      // A missing ComponentInfo is only reported; the channel is still returned.
      if (infoMissing)
      {
        System.out.println("** Exception: Processing CRSChannel with refID = " + refID + " " + //$NON-NLS-1$ //$NON-NLS-2$
            "ComponentInfo Element was not found. "); //$NON-NLS-1$
      }
    }
    return com;
  }

  /**
   * Loads all the PWTCRSChannels found in the document and adds them to the <code>compManager</code>
   */
  public static void loadCRSComponents(Document doc, XMLManagerForComponent compManager, WFPathVars pathVars)
      throws Exception
  {
    // Find any component elements....
    NodeList nodes = doc.getElementsByTagName(CRS_CHANNEL);
    // Every CRSChannel element at any depth is processed in document order.
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node node = nodes.item(i);
      PWTCRSChannel loadComp = getPWTCRSChannel(node, compManager, pathVars);

      // getPWTCRSChannel returns null only when no refID could be resolved.
      if (loadComp != null)
      {
        compManager.addComponent(loadComp);
      }
      else
      {
        // Unlike the applet loader, this failure goes to standard error.
        System.err.println("** Exception: Unable to addComponent, CRSChannel is null... "); //$NON-NLS-1$
      }
    }
  }
}
