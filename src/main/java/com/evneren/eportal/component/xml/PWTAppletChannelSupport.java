/*
 * Converts applet channel components to and from XML and flattens them into a property map. When
 * writing, fillNode turns a channel's refID into a directory path and builds an AppletChannel
 * element from the channel's applet attributes, then appends a child holding the common component
 * data built by the shared PWTComponentSupport. The toXML methods only stamp the refID onto a
 * caller's element. When reading, loadAppletComponents finds every AppletChannel element. For each
 * one, getPWTAppletChannel resolves the refID, creates the channel, copies the attributes with
 * readAppletAttributes and reads the first ComponentInfo child, and the result is handed to the
 * component manager.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTAppletChannel;
import com.evneren.eportal.component.PWTComponentManager;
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

public class PWTAppletChannelSupport implements DOMConversionHelper
{
  /**
   * Tag name shared by fillNode when writing and loadAppletComponents when searching, so both
   * sides always agree on the element name.
   */
  private static final String APPLET_CHANNEL = "AppletChannel"; //$NON-NLS-1$

  /**
   * Returns the shared immutable empty map for anything that is not a PWTAppletChannel. codeBase,
   * code, height and width are always put, even when null; the other values only when set. The
   * flags record only non-default states: isExpandable appears only as "false" and requiresPlugin
   * only as "true", so an absent key means expandable and no plugin.
   */
  static Map toPropertyMap(Object object)
  {
    Map retMap = null;
    if (object instanceof PWTAppletChannel)
    {
      // The map holds at most 11 entries, so an initial capacity of 20 avoids any rehash.
      retMap = new HashMap(20);

      PWTAppletChannel channel = (PWTAppletChannel) object;

      retMap.put("codeBase", channel.getCodeBase()); //$NON-NLS-1$
      retMap.put("code", channel.getCode()); //$NON-NLS-1$

      if (channel.getArchiveType() != null)
      {
        retMap.put("archiveType", channel.getArchiveType()); //$NON-NLS-1$
      }

      if (channel.getArchives() != null)
      {
        retMap.put("archives", channel.getArchives()); //$NON-NLS-1$
      }

      retMap.put("height", channel.getAppletHeight()); //$NON-NLS-1$
      retMap.put("width", channel.getAppletWidth()); //$NON-NLS-1$

      if (channel.getInstanceName() != null)
      {
        retMap.put("instanceName", channel.getInstanceName()); //$NON-NLS-1$
      }

      if (!channel.isExpandable())
      {
        retMap.put("isExpandable", "false"); //$NON-NLS-1$ //$NON-NLS-2$
      }

      if (channel.getJREVersion() != null)
      {
        retMap.put("jreVersion", channel.getJREVersion()); //$NON-NLS-1$
      }

      if (channel.requiresPlugin())
      {
        retMap.put("requiresPlugin", "true"); //$NON-NLS-1$ //$NON-NLS-2$
      }

      if (channel.getPluginURL() != null)
      {
        retMap.put("pluginURL", channel.getPluginURL()); //$NON-NLS-1$
      }
    }

    // Collections.EMPTY_MAP is immutable, so callers must not add to the result for non-applet
    // input.
    return (retMap == null) ? Collections.EMPTY_MAP : retMap;
  }

  /**
   * Static instance shared by every helper of this class, used to write the common component part
   * of each element.
   */
  private static PWTComponentSupport c_componentSupport = new PWTComponentSupport();

  /**
   * Fills an Element (node) for the Xerces DOM document of type DocumentImpl with the values found in the Object
   * <code>object</code>. Returns null if unable to create the node for the specified object.
   */
  public Element fillNode(DocumentImpl doc, Object object, PWTComponentManager cManager)
  {
    // A null object yields null. A non-null object of another type fails the cast below with
    // ClassCastException.
    Element rc = null;

    if (null != object)
    {
      PWTAppletChannel channel = (PWTAppletChannel) object;

      // Without a refID there is no name to write, so no element is built.
      if ((channel.getReference() == null) || (channel.getReference().getRefID() == null))
      {
        return rc;
      }

      SDSPath path = null;

      try
      {
        // Any exception while parsing the refID returns null before an element is created, so the
        // document gets nothing.
        path = SDSUtilities.convertStringToNamesPath(channel.getReference().getRefID());
      }
      catch (Exception e)
      {
        return rc;
      }

      rc = doc.createElement(APPLET_CHANNEL);

      // The name attribute is only the path's last component; for example, a path ending in
      // "Clock" gives name="Clock". directoryLocation is always the literal text ${myHome}, not
      // expanded here.
      rc.setAttribute("name", (String) path.getLastPathComponent()); //$NON-NLS-1$
      rc.setAttribute("directoryLocation", "${myHome}"); //$NON-NLS-1$ //$NON-NLS-2$

      // codeBase, code, archiveType and archives are always written, with "" standing in for null.
      // On reading, "" is stored as is, so a null archiveType comes back as "" rather than the
      // "jar" default.
      if (channel.getCodeBase() != null)
      {
        rc.setAttribute("codeBase", channel.getCodeBase()); //$NON-NLS-1$
      }
      else
      {
        rc.setAttribute("codeBase", ""); //$NON-NLS-1$ //$NON-NLS-2$
      }

      if (channel.getCode() != null)
      {
        rc.setAttribute("code", channel.getCode()); //$NON-NLS-1$
      }
      else
      {
        rc.setAttribute("code", "");//$NON-NLS-1$ //$NON-NLS-2$
      }

      if (channel.getArchiveType() != null)
      {
        rc.setAttribute("archiveType", channel.getArchiveType()); //$NON-NLS-1$
      }
      else
      {
        rc.setAttribute("archiveType", "");//$NON-NLS-1$ //$NON-NLS-2$
      }

      if (channel.getArchives() != null)
      {
        rc.setAttribute("archives", channel.getArchives()); //$NON-NLS-1$
      }
      else
      {
        rc.setAttribute("archives", "");//$NON-NLS-1$ //$NON-NLS-2$
      }

      // Height and width go out as strings, and readAppletAttributes passes them back as strings
      // to the channel's setters.
      rc.setAttribute("height", String.valueOf(channel.getAppletHeight())); //$NON-NLS-1$
      rc.setAttribute("width", String.valueOf(channel.getAppletWidth())); //$NON-NLS-1$
      // Unlike toPropertyMap, both boolean flags are always written here as "true" or "false".
      rc.setAttribute("isExpandable", new Boolean(channel.isExpandable()).toString()); //$NON-NLS-1$

      if (channel.getInstanceName() != null)
      {
        rc.setAttribute("instanceName", channel.getInstanceName()); //$NON-NLS-1$
      }

      if (channel.getJREVersion() != null)
      {
        rc.setAttribute("jreVersion", channel.getJREVersion()); //$NON-NLS-1$
      }

      rc.setAttribute("requiresPlugin", new Boolean(channel.requiresPlugin()).toString()); //$NON-NLS-1$

      if (channel.getPluginURL() != null)
      {
        rc.setAttribute("pluginURL", channel.getPluginURL()); //$NON-NLS-1$
      }

      if (channel.getHelpURI() != null)
      {
        rc.setAttribute("helpURI", channel.getHelpURI()); //$NON-NLS-1$
      }

      if (channel.getHelpBaseURL() != null)
      {
        rc.setAttribute("helpBaseURL", channel.getHelpBaseURL()); //$NON-NLS-1$
      }

      // getPWTAppletChannel reads the common data back from a child named ComponentInfo, so this
      // child's name must stay in step with that reader.
      Element componentElement = c_componentSupport.fillNode(doc, channel);
      rc.appendChild(componentElement);
    }

    return rc;
  }

  /**
   * Writes only the refID onto the given element and returns that same element. Non-applet objects
   * return null and leave the parent untouched. The channel must have a reference set.
   */
  public Node toXML(ElementImpl parent, Object obj)
  {
    if (!(obj instanceof PWTAppletChannel))
    {
      return null;
    }

    String refID = ((PWTAppletChannel) obj).getReference().getRefID();

    parent.setAttribute("refID", refID); //$NON-NLS-1$

    return parent;
  }

  /**
   * Behaves exactly like the two-argument form; the component manager has no effect on the output.
   */
  public Node toXML(ElementImpl parent, Object obj, PWTComponentManager cManager)
  {
    if (!(obj instanceof PWTAppletChannel))
    {
      return null;
    }

    String refID = ((PWTAppletChannel) obj).getReference().getRefID();

    parent.setAttribute("refID", refID); //$NON-NLS-1$

    return parent;
  }

  // Reads the applet attributes of the node into the channel; missing optional
  // attributes are skipped, missing archiveType defaults to "jar".
  static boolean readAppletAttributes(Node appletNode, PWTAppletChannel comp)
  {
    // Returns false only when comp is null or the node has no attribute map. Otherwise it returns
    // true, however many attributes were missing.
    boolean rc = false;

    // Since the parameter is already typed PWTAppletChannel, this check fails only for null.
    if (!(comp instanceof PWTAppletChannel))
    {
      System.out.println("** Exception: Unable to process Applet Parameters " + //$NON-NLS-1$
          "component is not an instance of an Applet Component. "); //$NON-NLS-1$
      return rc;
    }

    // DOM returns null here for nodes that are not elements.
    NamedNodeMap attributes = appletNode.getAttributes();

    if (attributes == null)
    {
      System.out.println("** Exception: No attributes defined for the " + //$NON-NLS-1$
          "AppletChannel... "); //$NON-NLS-1$
      return rc;
    }

    Object value = null;
    String nullStr = null;

    try
    {
      // getNamedItem returns null for an absent attribute, so getNodeValue throws
      // NullPointerException. Each attribute has its own try block, so one missing attribute does
      // not stop the rest. A NullPointerException thrown inside a setter is caught the same way.
      value = attributes.getNamedItem("codeBase").getNodeValue(); //$NON-NLS-1$

      comp.setCodeBase((String) value);
    }
    catch (NullPointerException e)
    {
      value = nullStr;
      System.out.println("** Exception: For Applet Component " + comp.getReference() + " codeBase attribute " + //$NON-NLS-1$ //$NON-NLS-2$
          "was not set. "); //$NON-NLS-1$
    }

    try
    {
      value = attributes.getNamedItem("code").getNodeValue(); //$NON-NLS-1$
      comp.setCode((String) value);
    }
    catch (NullPointerException e)
    {
      value = nullStr;
      System.out.println("** Exception: For Applet Component " + comp.getReference() + " code attribute " + //$NON-NLS-1$ //$NON-NLS-2$
          "was not set. "); //$NON-NLS-1$
    }

    try
    {
      value = attributes.getNamedItem("archiveType").getNodeValue(); //$NON-NLS-1$
      comp.setArchiveType((String) value);
    }
    catch (NullPointerException e)
    {
      value = nullStr;
      // Set the default value here if it's not included in the XML
      comp.setArchiveType("jar"); //$NON-NLS-1$
    }

    try
    {
      value = attributes.getNamedItem("archives").getNodeValue(); //$NON-NLS-1$
      comp.setArchives((String) value);
    }
    catch (NullPointerException e)
    {
      value = nullStr;
    }

    try
    {
      value = attributes.getNamedItem("instanceName").getNodeValue(); //$NON-NLS-1$
      comp.setInstanceName((String) value);
    }
    catch (NullPointerException e)
    {
      value = nullStr;
    }

    try
    {
      value = attributes.getNamedItem("jreVersion").getNodeValue(); //$NON-NLS-1$
      comp.setJREVersion((String) value);
    }
    catch (NullPointerException e)
    {
      value = nullStr;
    }

    try
    {
      value = attributes.getNamedItem("requiresPlugin").getNodeValue(); //$NON-NLS-1$

      // Only the exact string "true" sets the flag. "TRUE", any other value or a missing attribute
      // leave the channel's current setting unchanged.
      if (((String) value).equals("true")) { //$NON-NLS-1$
        comp.setRequiresPlugin(true);
      }
    }
    catch (NullPointerException e)
    {
      value = nullStr;
    }

    try
    {
      value = attributes.getNamedItem("pluginURL").getNodeValue(); //$NON-NLS-1$
      comp.setPluginURL((String) value);
    }
    catch (NullPointerException e)
    {
      value = nullStr;
    }

    try
    {
      value = attributes.getNamedItem("height").getNodeValue(); //$NON-NLS-1$
      // The raw attribute text is passed through; any number conversion happens in
      // setAppletHeight.
      comp.setAppletHeight((String) value);
    }
    catch (NullPointerException e)
    {
      System.out.println("** Exception: For Applet Component " + comp.getReference() + " height attribute " + //$NON-NLS-1$ //$NON-NLS-2$
          "was not set. "); //$NON-NLS-1$
    }

    try
    {
      value = attributes.getNamedItem("width").getNodeValue(); //$NON-NLS-1$
      comp.setAppletWidth((String) value);
    }
    catch (NullPointerException e)
    {
      System.out.println("** Exception: For Applet Component " + comp.getReference() + " width attribute " + //$NON-NLS-1$ //$NON-NLS-2$
          "was not set. "); //$NON-NLS-1$
    }

    try
    {
      value = attributes.getNamedItem("isExpandable").getNodeValue(); //$NON-NLS-1$
      // Boolean.valueOf matches "true" ignoring case, so "TRUE" gives true and "yes" gives false.
      // A missing attribute gives true, matching toPropertyMap's rule that only false is recorded.
      comp.setExpandable(Boolean.valueOf((String) value).booleanValue());
    }
    catch (NullPointerException e)
    {
      value = nullStr;
      comp.setExpandable(true);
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
   * Creates a PWTAppletChannel from an Element <code>appletNode</code>. Returns null if unable to create the
   * PWTAppletChannel.
   */
  public static PWTAppletChannel getPWTAppletChannel(Node appletNode, XMLManagerForComponent compManager,
      WFPathVars pathVars)
  {
    PWTAppletChannel rc = null;

    // Get the refID. If there is none, report it and return null.
    String refID = ComponentReferenceSupport.getComponentReference(appletNode, pathVars);

    // A null return here makes loadAppletComponents log and skip this element.
    if (refID == null)
    {
      System.out.println("** Exception: Unable to create applet channel, compRefID is null... "); //$NON-NLS-1$
      return rc;
    }

    // Create the component
    PWTAppletChannel applet = PWTPackageToolkit.makePWTAppletChannel(new ComponentReference(refID));

    // The result is ignored, so the channel is still returned when its attributes could not be
    // read.
    readAppletAttributes(appletNode, applet);

    NodeList nodes = appletNode.getChildNodes();

    if (nodes == null)
    {
      System.out.println("** Exception: Processing Applet Channel with refID = " + refID + " " + //$NON-NLS-1$ //$NON-NLS-2$
          "ComponentInfo is missing... "); //$NON-NLS-1$
    }
    else
    {
      boolean infoMissing = true;
      Node node = null;

      // infoMissing is part of the loop condition, so the loop stops at the first ComponentInfo
      // child and ignores any later ones.
      for (int i = 0; (i < nodes.getLength() && infoMissing); i++)
      {
        node = nodes.item(i);
        if (node.getNodeName().equals("ComponentInfo")) //$NON-NLS-1$
        {
          infoMissing = false;
          PWTComponentSupport.readComponentAttributes(node, applet);
        }
      }
      // A missing ComponentInfo is only logged; the channel is still returned and added by the
      // loader.
      if (infoMissing)
      {
        System.out.println("** Exception: Processing Applet Channel with refID = " + refID + " " + //$NON-NLS-1$ //$NON-NLS-2$
            "ComponentInfo Element was not found. "); //$NON-NLS-1$
      }
    }

    return applet;
  }

  /**
   * Loads all the PWTAppletChannels found in the document and adds them to the <code>compManager</code>
   */
  public static void loadAppletComponents(Document doc, XMLManagerForComponent compManager, WFPathVars pathVars)
      throws Exception
  {
    // Find any component elements....
    NodeList nodes = doc.getElementsByTagName(APPLET_CHANNEL);

    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node node = nodes.item(i);
      PWTAppletChannel loadComp = getPWTAppletChannel(node, compManager, pathVars);

      // This happens only when getPWTAppletChannel could not resolve a refID.
      if (loadComp == null)
      {
        System.out.println(" Exception: Trying to load AppletComponent, " + //$NON-NLS-1$
            "loadComp is null... "); //$NON-NLS-1$
      }
      else
      {
        compManager.addComponent(loadComp);
      }
    }
  }
}
