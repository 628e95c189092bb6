/*
 * Maps look-and-feel definitions between PWTLookAndFeel objects and LookAndFeel DOM elements.
 * fillNode builds a new element, splitting the refID into name and relativeDirectory and writing
 * empty strings for absent values. The toXML overloads instead set attributes on an element the
 * caller supplies, keyed by the full refID. getLAF rebuilds the object from an element's
 * attributes and wraps it in a LookAndFeelWrapper together with the domains and roles named by
 * AvailableForDomain and AvailableForRole children. Missing attributes are mostly logged with
 * println and skipped, so a partly filled object can still come back.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.PWTPackageToolkit;
import com.evneren.eportal.component.StyleReference;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.xml.helper.DOMConversionHelper;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PWTLookAndFeelSupport implements DOMConversionHelper {

    /**
     * Tag name fillNode uses when creating the element.
     */
    private static final String LAF_ELEMENT = "LookAndFeel";

    public PWTLookAndFeelSupport() {
    }

    public Element fillNode(DocumentImpl doc, Object domainObject, PWTComponentManager manager) {

        Element elt = null;

        // Null is returned, with nothing written, when the object is null, when it has no refID,
        // or when the refID cannot be parsed into an SDSPath.
        if (null == domainObject) {
            return elt;
        }

        // A non-null object of another type makes this cast throw ClassCastException rather than
        // return null.
        PWTLookAndFeel laf = (PWTLookAndFeel) domainObject;

        if (laf.getRefID() == null) {
            return elt;
        }

        SDSPath sdsPath = null;
        try {
            sdsPath = SDSUtilities.convertStringToNamesPath(laf.getRefID());
        } catch (Exception e) {
            return elt;
        }

        elt = doc.createElement(LAF_ELEMENT);
        // The last path component becomes the name, and the parent path, rendered as a names path
        // string, becomes relativeDirectory; a path with no parent gets an empty
        // relativeDirectory.
        elt.setAttribute("name", (String) sdsPath.getLastPathComponent());
        if (sdsPath.getParentPath() != null) {
            elt.setAttribute("relativeDirectory", sdsPath.getParentPath().toNamesPathString());
        } else {
            elt.setAttribute("relativeDirectory", "");
        }

        // Absent values are written as empty strings so that each of these attributes is always
        // present; getLAF treats an empty pageShell or channelFrame as not set.
        if (laf.getTitle() != null) {
            elt.setAttribute("title", laf.getTitle());
        } else {
            elt.setAttribute("title", "");
        }

        if (laf.getPageShellComponent() != null && laf.getPageShellComponent().getReference() != null) {
            elt.setAttribute("pageShell", laf.getPageShellComponent().getReference().getRefID());
        } else {
            elt.setAttribute("pageShell", "");
        }

        if (laf.getChannelFrameComponent() != null && laf.getChannelFrameComponent().getReference() != null) {
            elt.setAttribute("channelFrame", laf.getChannelFrameComponent().getReference().getRefID());
        } else {
            elt.setAttribute("channelFrame", "");
        }

        if (laf.getTexture() != null) {
            elt.setAttribute("texture", laf.getTexture());
        } else {
            elt.setAttribute("texture", "");
        }

        if (laf.getSubTexture() != null) {
            elt.setAttribute("subTexture", laf.getSubTexture());
        } else {
            elt.setAttribute("subTexture", "");
        }

        // Unlike the attributes above, styleRefID is left out entirely when there is no style,
        // which getLAF accepts because the style is optional there.
        if (laf.getStyleReference() != null && laf.getStyleReference().getRefID() != null) {
            elt.setAttribute("styleRefID", laf.getStyleReference().getRefID());
        }

        // Every element built here is marked non-default.
        elt.setAttribute("default", "false");

        return elt;
    }

    /**
     * Differs from fillNode: the full refID goes into a single refID attribute, and empty-string
     * defaults are not substituted. pageShell, channelFrame and styleRefID are set only when
     * present, while title, texture and subTexture are passed through as they are.
     */
    public Node toXML(ElementImpl elt, Object domainObject, PWTComponentManager manager) {
        PWTLookAndFeel laf = null;

        if (!(domainObject instanceof PWTLookAndFeel)) {
            return null;
        }

        laf = (PWTLookAndFeel) domainObject;

        elt.setAttribute("refID", laf.getRefID());
        elt.setAttribute("title", laf.getTitle());
        if (laf.getPageShellComponent() != null && laf.getPageShellComponent().getReference() != null) {
            elt.setAttribute("pageShell", laf.getPageShellComponent().getReference().getRefID());
        }
        if (laf.getChannelFrameComponent() != null && laf.getChannelFrameComponent().getReference() != null) {
            elt.setAttribute("channelFrame", laf.getChannelFrameComponent().getReference().getRefID());
        }
        elt.setAttribute("texture", laf.getTexture());
        elt.setAttribute("subTexture", laf.getSubTexture());
        if (laf.getStyleReference() != null && laf.getStyleReference().getRefID() != null) {
            elt.setAttribute("styleRefID", laf.getStyleReference().getRefID());
        }

        return elt;
    }

    /**
     * Writes the same attributes as the three-argument form, without a component manager.
     */
    public Node toXML(ElementImpl elt, Object domainObject) {
        PWTLookAndFeel laf = null;

        if (!(domainObject instanceof PWTLookAndFeel)) {
            return null;
        }

        laf = (PWTLookAndFeel) domainObject;

        elt.setAttribute("refID", laf.getRefID());
        elt.setAttribute("title", laf.getTitle());
        if (laf.getPageShellComponent() != null && laf.getPageShellComponent().getReference() != null) {
            elt.setAttribute("pageShell", laf.getPageShellComponent().getReference().getRefID());
        }
        if (laf.getChannelFrameComponent() != null && laf.getChannelFrameComponent().getReference() != null) {
            elt.setAttribute("channelFrame", laf.getChannelFrameComponent().getReference().getRefID());
        }
        elt.setAttribute("texture", laf.getTexture());
        elt.setAttribute("subTexture", laf.getSubTexture());
        if (laf.getStyleReference() != null && laf.getStyleReference().getRefID() != null) {
            elt.setAttribute("styleRefID", laf.getStyleReference().getRefID());
        }

        return elt;
    }

    /* Creates PWTLookAndFeel info for processing from node */

    public static LookAndFeelWrapper getLAF(Node elt, XMLManagerForLAF xmlLAF) {
        // Null comes back only from the two early exits below; every later failure is logged and
        // the wrapper is still returned.
        String relDir = null;
        NamedNodeMap attrs;
        PWTLookAndFeel laf = null;
        LookAndFeelWrapper lafWrapper = null;

        attrs = elt.getAttributes();
        // Per DOM, getAttributes returns null for nodes that are not elements, so such a node
        // yields null.
        if (attrs == null) {
            System.out.println("** Exception: No attributes defined for the LAF Element... ");
            return lafWrapper;
        }

        // A null relative reference means the name and relativeDirectory attributes could not be
        // turned into one, so no look and feel is created; otherwise it becomes the refID of the
        // new object.
        relDir = RelativeReferenceSupport.getRelativeReference(elt);
        if (relDir == null) {
            System.out.println("** Exception: For " + LAF_ELEMENT + " Element, unable to process name and "
                    + "relativeDirectory attributes. ");
            return lafWrapper;
        }

        laf = PWTPackageToolkit.makePWTLookAndFeel(relDir);

        // Each attribute is read in its own try block: getNamedItem returns null for a missing
        // attribute, and the NullPointerException this causes is caught and logged, leaving only
        // that property unset.
        try {
            laf.setTitle(attrs.getNamedItem("title").getNodeValue());
        } catch (NullPointerException ne) {
            System.out.println("** Exception: For LAF Element " + laf.getRefID() + " title attribute was not set. ");
        }

        try {
            String pageShell = attrs.getNamedItem("pageShell").getNodeValue();
            // An empty value is treated like an unset one. A non-empty value is made fully
            // qualified before the reference is built, and a PWTException from that constructor is
            // reported as a shell that does not exist.
            if ((pageShell != null) && (!pageShell.equals(""))) {
                String pageShellRefID = null;

                pageShellRefID = RelativeReferenceSupport.getFullyQualifiedShellReference(pageShell);
                try {
                    laf.setPageShellComponent(new ComponentReference(pageShellRefID));
                } catch (PWTException e) {
                    System.out.println("** Exception: For LAF Element " + laf.getRefID()
                            + " pageShell attribute does " + "not exist. ");
                }
            } else {
                System.out.println("** Exception: For LAF Element " + laf.getRefID()
                        + " pageShell attribute was not set (null or empty). ");
            }
        } catch (NullPointerException ne) {
            System.out.println("** Exception: For LAF Element " + laf.getRefID()
                    + " pageShell attribute was not found. ");
        }

        try {
            String channelFrame = attrs.getNamedItem("channelFrame").getNodeValue();
            // Same handling as pageShell: an empty value is skipped, and a non-empty one is made
            // fully qualified before the ComponentReference is built.
            if ((channelFrame != null) && (!channelFrame.equals(""))) {
                String channelFrameRefID = null;

                channelFrameRefID = RelativeReferenceSupport.getFullyQualifiedShellReference(channelFrame);

                try {
                    laf.setChannelFrameComponent(new ComponentReference(channelFrameRefID));
                } catch (PWTException e) {
                    System.out.println("** Exception: For LAF Element " + laf.getRefID()
                            + " channelFrame attribute does not exist. ");
                }
            } else {
                System.out.println("** Exception: For LAF Element " + laf.getRefID()
                        + " channelFrame attribute was not set (null or empty). ");
            }
        } catch (NullPointerException ne) {
            System.out.println("** Exception: For LAF Element " + laf.getRefID()
                    + " channelFrame attribute was not found. ");
        }

        try {
            laf.setTexture(attrs.getNamedItem("texture").getNodeValue());
        } catch (NullPointerException ne) {
            System.out.println("** Exception: For LAF Element " + laf.getRefID() + " texture attribute was not set. ");
        }

        try {
            laf.setSubTexture(attrs.getNamedItem("subTexture").getNodeValue());
        } catch (NullPointerException ne) {
            System.out.println("** Exception: For LAF Element " + laf.getRefID()
                    + " subTexture attribute was not set. ");
        }

        // if a style is defined
        try {
            // A missing or empty styleRefID leaves the style unset without logging anything.
            String style = attrs.getNamedItem("styleRefID").getNodeValue();
            if (style != null && !style.equals("")) {
                laf.setStyle(new StyleReference(style));
            }
        } catch (NullPointerException npe) {
            // the style is optional
        }

        // build the LookAndFeelWrapper that carries the look and feel and its availability
        lafWrapper = new LookAndFeelWrapper();
        // The wrapper holds the object itself, so property setters applied to laf later would show
        // through it.
        lafWrapper.setObject(laf);

        // Get the AvailableForDomain/Role info
        NodeList children = elt.getChildNodes();
        // attrs is reused for each child, so after this point it no longer holds the LookAndFeel
        // element's attributes. For example, children AvailableForDomain name="d1",
        // AvailableForRole name="" and AvailableForRole name="r1" add domain d1 and role r1; the
        // empty name and any other child types are ignored.
        if (children != null) {
            for (int k = 0; k < children.getLength(); k++) {
                Node tmpNode = children.item(k);
                if (tmpNode.getNodeName().equals("AvailableForDomain")) {
                    attrs = tmpNode.getAttributes();
                    try {
                        String domain = attrs.getNamedItem("name").getNodeValue();
                        // Empty or missing names are dropped silently, so a domain entry without a
                        // usable name has no effect.
                        if ((domain != null) && (!domain.equals(""))) {
                            lafWrapper.addDomain(domain);
                        }
                    } catch (NullPointerException ne) {
                        // we can ignore this...
                    }
                } else if (tmpNode.getNodeName().equals("AvailableForRole")) {
                    attrs = tmpNode.getAttributes();
                    try {
                        String role = attrs.getNamedItem("name").getNodeValue();
                        if ((role != null) && (!role.equals(""))) {
                            lafWrapper.addRole(role);
                        }
                    } catch (NullPointerException ne) {
                        // we can ignore this...
                    }
                }
            }
        } else {
            System.out.println("There are no AvailableForDomain or AvailableForRole Elements defined for this LAF.");
        }

        // The wrapper is returned even when some attributes failed to load, so callers may receive
        // a partly populated look and feel.
        return lafWrapper;
    }
}
