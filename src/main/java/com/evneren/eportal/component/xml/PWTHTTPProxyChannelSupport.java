package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.PWTHTTPProxyChannel;
import com.evneren.eportal.component.PWTPackageToolkit;
import com.evneren.eportal.component.impl.PWTHTTPSnifferChannel;
import com.evneren.eportal.component.workflow.WFPathVars;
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

/**
   PWTHTTPProxyChannelSupport support of DOMConversionHelper
         for helping to convert an HTTP proxy channel.

   */
public class PWTHTTPProxyChannelSupport implements DOMConversionHelper {

    //
    // Constants for the PWTHTTPProxyChannelSupport
    //
    private static final String HTTPPROXY_CHANNEL = "HTTPProxyChannel";

    /**
         Create a map that represents a PWTHTTPProxyChannel object.
         * */
    static java.util.Map proxyChannelToMap(Object pwtObject) {

        // Only PWTHTTPProxyChannel instances are mapped. Anything else, including null, gets the
        // immutable Collections.EMPTY_MAP.
        Map returnMap = null;
        if (pwtObject instanceof PWTHTTPProxyChannel) {
            // Map with an initial capacity of 20
            returnMap = new HashMap(20);
            // Need the channel and since necessary check out the pertinent information
            PWTHTTPProxyChannel channel = (PWTHTTPProxyChannel) pwtObject;
            returnMap.put("uri", channel.getChannelURI());
            returnMap.put("baseURL", channel.getChannelBasePath());
            returnMap.put("httpMethod", channel.getMethod());
            // crsFileName is left out when null or empty, so a missing key and an empty name mean
            // the same.
            if (channel.getCRSFileName() != null && !channel.getCRSFileName().equals("")) {
                returnMap.put("crsFileName", channel.getCRSFileName());
            }

            try {
                // The key is added only when the raw accessControl value is non-null, but the
                // stored value comes from getAccessControl. Any exception here is swallowed, so
                // the rest of the map is still returned.
                String aValue = (String) channel.getValue("accessControl");
                if (aValue != null) {
                    returnMap.put("accessControl", channel.getAccessControl());
                }
                // A sniffer channel also names the channel it sniffs.
                if (channel instanceof PWTHTTPSnifferChannel) {
                    returnMap.put(PWTHTTPSnifferChannel.SNIFFERCHANNEL_PROXYCHANNEL_KEY,
                        channel.getValue(PWTHTTPSnifferChannel.SNIFFERCHANNEL_PROXYCHANNEL_KEY));
                }
            }
            catch (Exception e) {
            }

        }

        // If the object is not a proxy channel, then we have nothing
        if (returnMap == null) {
                // Nothing here so return the empty map just in case
                returnMap = Collections.EMPTY_MAP;
        }

        return returnMap;
    }

    /**
        This method will create an HTTPProxyChannel Element for this channel.
        <p>
        @param doc the Document to create the node in
        @param pwtObject the PWTComponent to place in the node
        @param mgr not used
        @return Element an xml node representation of the component.
        * */
    public Element fillNode(DocumentImpl doc, Object pwtObject, PWTComponentManager mgr) {
        // Returns null for a null object or for a missing reference or refID. A non-proxy object
        // throws ClassCastException at the cast.
        Element channel = null;

        if (pwtObject == null) {
            // Simply return null
            return channel;
        }

        PWTHTTPProxyChannel pwtChannel = (PWTHTTPProxyChannel) pwtObject;

        if (pwtChannel.getReference() == null) {
            // Simply return null
            return channel;
        }

        if (pwtChannel.getReference().getRefID() == null) {
            // Simply return null
            return channel;
        }

        if (pwtChannel instanceof PWTHTTPProxyChannel) {
            // The result is null when the refID cannot be converted to a path. The checks below
            // and fillGenericPropertyNodes then do nothing, and null is returned.
            channel = PWTHTMLChannelSupport.fillNode(
                doc,
                PWTHTTPProxyChannelSupport.HTTPPROXY_CHANNEL,
                pwtChannel);

            // See if the crsFileName needs to be saved
            if (channel != null &&
                pwtChannel.getCRSFileName() != null &&
                !pwtChannel.getCRSFileName().equals("")) {
                // This follows the same rule as proxyChannelToMap: an empty crsFileName is not
                // written, so it reads back as unset.
                channel.setAttribute("crsFileName", pwtChannel.getCRSFileName());
            }

            // Now one for the accessControlMapping
            try {
                // Any exception from getValue or getAccessControl skips this attribute but keeps
                // the element.
                if (channel != null && (String) pwtChannel.getValue("accessControl") != null) {
                    channel.setAttribute("accessControl", pwtChannel.getAccessControl());
                }
            }
            catch (Exception e) {
            }

            // Need to handle fields as well
            PWTHTMLChannelSupport.fillGenericPropertyNodes(doc, channel, pwtChannel);
        }
        return channel;
    }

    // DOMConversion helper method
    /**
         Sets the channel's refID on the parent element.
         @param parent the element to receive the refID
         @param pwtObject to create an node for
         @return the parent element, or null if pwtObject is not a PWTHTMLChannel
      */
    public Node toXML(ElementImpl parent, Object pwtObject) {
        Object retNode = null;

        // Check the component is the right kind
        if (!(pwtObject instanceof PWTHTMLChannel)) {

            return (Node) retNode;
        }

        // Need the channel and make our node
        PWTHTMLChannel channel = (PWTHTMLChannel) pwtObject;
        // The channel must carry a reference, as getRefID is called on it directly. The parent is
        // returned; no new node is made.
        parent.setAttribute("refID", channel.getReference().getRefID());
        retNode = parent;

        return (Node) retNode;
    }

    // DOMConversion helper method
    /**
       Sets the channel's refID on the parent element.
    * @param parent the element to receive the refID
    * @param pwtObject to create an node for
    * @param mgr not used
    * @return the parent element, or null if pwtObject is not a PWTHTMLChannel
    */
    public Node toXML(ElementImpl parent, Object pwtObject, PWTComponentManager mgr) {
        Object retNode = null;

        // Check the component is the right kind
        if (!(pwtObject instanceof PWTHTMLChannel)) {

            return (Node) retNode;
        }

        // Need the channel and make our node
        PWTHTMLChannel channel = (PWTHTMLChannel) pwtObject;
        // Behaves like the two-argument toXML; mgr is not consulted.
        parent.setAttribute("refID", channel.getReference().getRefID());
        retNode = parent;

        return (Node) retNode;
    }

    // [import] manager methods between the channel and pwt object
    /**
            Applies the optional crsFileName and accessControl attributes
            to the proxy channel.
            * */
    static boolean readProxyAttributes(Node n, PWTHTMLChannel channel) {

        // The channel type is not enforced here
        if (!(channel instanceof PWTHTMLChannel)) {
        }

        // Get the node and its attributes
        NamedNodeMap map = n.getAttributes();
        // With no attributes, nothing is changed and the result is still true.
        if (map == null) {
            return true;
        }

        // Obtain the needed attributes
        Node attr = null;
        // The crsFileName attribute is optional
        try {
            // The casts rely on channel being a PWTHTTPProxyChannel. Only NullPointerException,
            // from an absent attribute, is caught, so any other exception propagates.
            attr = map.getNamedItem("crsFileName");
            String tmpCRSFileName = attr.getNodeValue();
            ((PWTHTTPProxyChannel) channel).setCRSFileName(tmpCRSFileName);

        }
        catch (NullPointerException npe) {
            // Not a problem
        }
        // Now handle the accessControlMapping
        try {
            // An absent accessControl leaves the channel's value unchanged.
            attr = map.getNamedItem("accessControl");
            String tmpString = attr.getNodeValue();
            ((PWTHTTPProxyChannel) channel).setAccessControl(tmpString);

        }
        catch (NullPointerException npe) {
            // Not a problem
        }

        // Done...
        return true;
    }

    /**
            Builds an HTTP proxy channel from an HTTPProxyChannel node, or returns null
            if the node has no component reference.
            * */
    public static PWTHTMLChannel getPWTHTTPProxyChannel(
        Node n,
        XMLManagerForComponent mgr,
        WFPathVars wpv) {
        // Initialize the return object to null
        PWTHTMLChannel channel = null;

        // Get the refID information
        String refID = ComponentReferenceSupport.getComponentReference(n, wpv);
        // A null refID is the only case that returns null.
        if (refID == null) {

            System.out.println("** Exception: " +
                "Unable to create http proxy channel, compRefID is null... ");
            return channel;
        }

        // Start by making the component
        channel = PWTPackageToolkit.makePWTHTTPProxyChannel(new ComponentReference(refID));

        // Check if there are any additional attributes to apply for the regular (parent)
        PWTHTMLChannelSupport.readChannelAttributes(n, channel);

        // Need to do this for the regular and extended proxy version
        PWTHTTPProxyChannelSupport.readProxyAttributes(n, channel);

        // Get the list of nodes and process
        NodeList nodes = n.getChildNodes();
        // By this point both readChannelAttributes and readProxyAttributes have been applied from
        // this node's attributes. A missing ComponentInfo only logs, and the channel is still
        // returned.
        if (nodes == null) {

            System.out.println(
                "** Exception: " +
            "Processing HTTP Proxy Channel" +
            " with refID = " +
            refID +
            " " +
                "ComponentInfo" + " is missing... "
                    );
            return channel;
        }
        // Stays true until a ComponentInfo child is found
        boolean hasError = true;
        // Only direct children named ComponentInfo or GenericFieldValue are handled; text and
        // other nodes are skipped.
        for (int node = 0; node < nodes.getLength(); node++) {
            Node check = nodes.item(node);
            // Need to check children of this node as well
            if (check.getNodeName().equals("ComponentInfo")) {
                hasError = false;
                PWTComponentSupport.readComponentAttributes(check, channel);
            }
            else if (check.getNodeName().equals("GenericFieldValue")) {
                // Generate the pwt parameter
                PWTHTMLChannelSupport.readGenericField(check, channel);
            }
        }
        if (hasError) {

            System.out.println(
                "** Exception: " +
            "Processing HTTP Proxy Channel" +
            " with refID = " +
            refID +
            " " +
                "ComponentInfo" + " Element was not found. "
                    );
        }
        return channel;
    }

    /**
     * Loads every HTTPProxyChannel element of the document and adds the channels to the manager.
     *
     * @param doc the document to read
     * @param mgr the manager the channels are added to
    * @param wpv the workflow path variable component...
     */
    public static void loadHTTPProxyComponents(
        Document doc,
        XMLManagerForComponent mgr,
        WFPathVars wpv)
        throws Exception {
        // Now run through the document and load the components
        NodeList componentList =
            doc.getElementsByTagName(PWTHTTPProxyChannelSupport.HTTPPROXY_CHANNEL);
        // Matches HTTPProxyChannel elements at any depth, in document order.
        for (int i = 0; i < componentList.getLength(); i++) {
            Node n = componentList.item(i);

            // Get the PWT module based upon this xml
            PWTHTMLChannel channel =
                PWTHTTPProxyChannelSupport.getPWTHTTPProxyChannel(n, mgr, wpv);
            if (channel != null) {
                mgr.addComponent(channel);
            }
            else {
                System.err.println("** Exception: " + "Unable to addComponent, HTTP Proxy Component is null... ");
            }
        }
    }

}
