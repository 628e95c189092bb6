package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.impl.GenericPropertyHolder;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.xml.helper.DOMConversionHelper;
import com.evneren.eportal.xml.helper.jdk.IntegerSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
   PWTHTMLChannel support of DOMConversionHelper
   for helping to convert a PWTHTMLChannel.

   */
public abstract class PWTHTMLChannelSupport implements DOMConversionHelper {

    /**
     * One shared instance; fillNode below uses it to append the common component settings as a
     * child element.
     */
    private static PWTComponentSupport c_componentSupport =
        new PWTComponentSupport();

    //
    // Constants for the HTMLChannel
    //
    private static final String GENERIC_FIELD_ELEMENT = "GenericFieldValue";

    //
    // Generic channel support methods
    //

    /**
         Creates a map of the channel's uri, baseURL and httpMethod.
         * */
    static java.util.Map channelToMap(Object pwtObject) {
        // Only PWTHTMLChannel instances are mapped. Null or any other object yields the shared
        // Collections.EMPTY_MAP, which is immutable, so callers must not put into the result.
        Map returnMap = null;
        if (pwtObject instanceof PWTHTMLChannel) {
            // Map with an initial capacity of 20
            returnMap = new HashMap(20);
            // Need the channel and since necessary check out the pertinent information
            PWTHTMLChannel channel = (PWTHTMLChannel) pwtObject;
            // Values are stored as returned, so a key may map to null when the channel has no URI,
            // base path or method.
            returnMap.put("uri", channel.getChannelURI());
            returnMap.put("baseURL", channel.getChannelBasePath());
            returnMap.put("httpMethod", channel.getMethod());
        }

        // If the object is not a channel, then we have nothing
        if (returnMap == null) {
            // Nothing here so return the empty map just in case
            returnMap = Collections.EMPTY_MAP;
        }

        return returnMap;

    }

    /**
         Appends one GenericFieldValue element per generic property of the channel,
         sorted by order.
    */
    public static void fillGenericPropertyNodes(DocumentImpl doc, Element parent, PWTHTMLChannel component) {

        // Any null argument makes this a no-op. fillNode in this class can return null, and this
        // check lets callers pass its result straight through.
        if (component != null && parent != null && doc != null) {

            // Sorts a copy, so the channel's own property collection keeps its order.
            // OrderComparator fixes the element order in the output.
            List genericProperties = new ArrayList(component.getGenericProperties());
            Collections.sort(genericProperties, new OrderComparator());
            Iterator it = genericProperties.iterator();
            while (it.hasNext()) {
                // Create the generic value
                Element genericField = doc.createElement(PWTHTMLChannelSupport.GENERIC_FIELD_ELEMENT);
                parent.appendChild(genericField);

                // Fill in the attributes
                GenericPropertyHolder holder = (GenericPropertyHolder) it.next();
                genericField.setAttribute("name", holder.getName());

                // Only write the value when one is set
                if (holder.getValue() != null) {
                    // The value attribute is omitted when null. readGenericField then leaves the
                    // value null, so a null value survives a write and a read.
                    genericField.setAttribute("value", holder.getValue());
                }

                // Written as "true" or "false". readGenericField accepts exactly "true", so this
                // round-trips.
                genericField.setAttribute("receives", (new Boolean(holder.isReceivable())).toString());

            }
        }
    }

    /**
         Creates an element with the given tag holding the channel's settings.
         Returns null if the channel has no reference or its refID cannot be converted.
         * */
    public static Element fillNode(DocumentImpl doc, String tag, Object pwtObject) {
        // Callers must handle null. It is returned for a null object, a missing reference or
        // refID, or a refID that SDSUtilities cannot convert. A non-null object that is not a
        // PWTHTMLChannel throws ClassCastException at the cast.
        Element url = null;

        if (pwtObject == null) {
            return url;
        }

        PWTHTMLChannel channel = (PWTHTMLChannel) pwtObject;

        if (channel.getReference() == null) {

            return url;
        }

        if (channel.getReference().getRefID() == null) {

            return url;
        }

        SDSPath path = null;
        try {
            path = SDSUtilities.convertStringToNamesPath(channel.getReference().getRefID());
        }
        catch (Exception e) {
            // Any conversion failure is swallowed and shows up only as a null result.
            return url;
        }

        // Generate the core settings
        url = doc.createElement(tag);
        // Only the last path component is kept as the name. directoryLocation is always the
        // literal ${myHome} and is not expanded here.
        url.setAttribute("name", (String) path.getLastPathComponent());
        url.setAttribute("directoryLocation", "${myHome}");

        // Fill in the basePath
        if (channel.getChannelBasePath() != null) {
            // baseURL and uri are always present, as an empty string when unset. helpURI and
            // helpBaseURL below are omitted instead.
            url.setAttribute("baseURL", channel.getChannelBasePath());
        }
        else {
            // Just out of courtesy...
            url.setAttribute("baseURL", "");
        }

        // Fill in the secondary URI
        if (channel.getChannelURI() != null) {
            url.setAttribute("uri", channel.getChannelURI());
        }
        else {
            // Just out of courtesy...
            url.setAttribute("uri", "");
        }

        // Fill in the http method post or get
        if ((channel.getMethod() != null) && !channel.getMethod().equals("")) {
            // A null or empty method is written as post. This matches the default that
            // readChannelAttributes applies when httpMethod is absent.
            url.setAttribute("httpMethod", channel.getMethod());
        }
        else {
            // Need a default value so set it to post just in case
            url.setAttribute("httpMethod", "post");
        }

        if (channel.getHelpURI() != null) {
            url.setAttribute("helpURI", channel.getHelpURI());
        }

        if (channel.getHelpBaseURL() != null) {
            url.setAttribute("helpBaseURL", channel.getHelpBaseURL());
        }

        if (channel.getRefreshInterval() > 0) {
            // Zero or negative intervals are not written. When reading, a missing refresh
            // attribute sets the interval to 0.
            url.setAttribute("refresh", String.valueOf(channel.getRefreshInterval()));
        }

        // The common component settings go in as a child element, after all attributes are set.
        url.appendChild(PWTHTMLChannelSupport.c_componentSupport.fillNode(doc, channel));

        return url;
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
        // The channel must carry a reference, as getRefID is called on it directly. The parent
        // itself is returned; no new node is created.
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
        // Behaves like the two-argument toXML; mgr plays no part.
        parent.setAttribute("refID", channel.getReference().getRefID());
        retNode = parent;

        return (Node) retNode;
    }

    // [import] manager methods between the channel and pwt object

    /**
           Creates a generic field on the channel from a GenericFieldValue node.
           * */
    static boolean readGenericField(Node n, PWTHTMLChannel channel) {
        boolean createOK = false;

        // Obtain the components url channels or for now complain
        if (!(channel instanceof PWTHTMLChannel)) {

            System.out.println("** Exception: " +
            "Unable to process " + PWTHTMLChannelSupport.GENERIC_FIELD_ELEMENT + ", the channel is not an instance of an HTML Channel. "
                );
            return createOK;
        }

        // Get the node and its attributes
        NamedNodeMap map = n.getAttributes();
        if (map == null) {

            System.out.println("** Exception: No attributes defined for the " +
            PWTHTMLChannelSupport.GENERIC_FIELD_ELEMENT + " were " +
            "refID = " + channel.getReference() + "... "
                );
            return createOK;
        }

        // Obtain the needed attributes
        Node attr = null;
        String FieldName = null;
        try {
            // getNamedItem returns null for an absent attribute, so getNodeValue then throws
            // NullPointerException. Catching it is how a missing name is detected, and the field
            // is then not created.
            attr = map.getNamedItem("name");
            FieldName =
                attr.getNodeValue();
        }
        catch (NullPointerException npe) {

            System.out.println("** Exception: " + "For in the " +
            PWTHTMLChannelSupport.GENERIC_FIELD_ELEMENT + " Element of the HTML Channel " +
            channel.getReference() + ", name attribute was not set. "
                );
            return createOK;
        }

        // Obtain the generic field value
        String FieldValue = null;
        try {
            // An absent value leaves FieldValue null, the same state fillGenericPropertyNodes
            // produces by omitting it.
            attr = map.getNamedItem("value");
            FieldValue =
                attr.getNodeValue();
        }
        catch (NullPointerException npe) {
            // Not a problem just leave as null...
        }

        // Check what the received value status is for the field value
        boolean receives = false;
        try {
            attr = map.getNamedItem("receives");
            String receiveString =
                attr.getNodeValue();
            // The check is case-sensitive: only the exact string "true" sets receives, so "TRUE"
            // or "yes" read as false.
            if (receiveString != null && receiveString.equals("true")) {
                receives = true;
            }
        }
        catch (NullPointerException npe) {
            // Not a problem just leave as false...
        }

        // Now create the needed parameter value...
        try {
            // The result is true only when createField succeeds. A PWTException is logged and
            // yields false.
            channel.createField(FieldName, FieldValue, receives);
            createOK = true;
        }
        catch (PWTException pe) {

            System.out.println("** Exception: " + "Unable to create generic field " + FieldName + " specified in the " +
            PWTHTMLChannelSupport.GENERIC_FIELD_ELEMENT + " Element for channel " +
            channel.getReference() + ", " + pe.getMessage()
                );
            return createOK;
        }

        // Done...
        return createOK;
    }

    /**
            Applies the node's channel attributes (baseURL, uri, httpMethod, helpURI,
            helpBaseURL, refresh) to the channel.
            * */
    static boolean readChannelAttributes(Node n, PWTHTMLChannel channel) {
        // Each attribute is optional and read on its own. An absent attribute leaves the channel's
        // current value, except httpMethod and refresh, which get defaults.
        boolean createOK = false;
        IntegerSupport intSupport = new IntegerSupport();

        // Obtain the components url channels or for now complain
        if (!(channel instanceof PWTHTMLChannel)) {
            System.out.println("** Exception: " +
                "Unable to process HTML Parameters component is not an instance of an HTML Component. ");
            return createOK;
        }

        // Get the node and its attributes
        NamedNodeMap map = n.getAttributes();
        if (map == null) {
            System.out.println("** Exception: No attributes defined for the HTTPChannel were " +
                "refID = " + channel.getReference() + "... ");
            return createOK;
        }

        // Obtain the needed attributes
        Node attr = null;

        // 1. A base url for the channel can exist
        try {
            attr = map.getNamedItem("baseURL");
            // An absent attribute makes getNamedItem return null. The resulting
            // NullPointerException skips the setter.
            channel.setChannelBasePath(attr.getNodeValue());
        }
        catch (NullPointerException npe) {
            // Not a problem
        }

        // 2. A uri for the channel can also exist
        try {
            attr = map.getNamedItem("uri");
            channel.setChannelURI(attr.getNodeValue());
        }
        catch (NullPointerException npe) {
            // Not a problem
        }

        // 3. A http method for the channel can be set should be get or post
        // 3a. If not set then we go with post
        try {
            attr = map.getNamedItem("httpMethod");
            channel.setMethod(attr.getNodeValue());
        }
        catch (NullPointerException npe) {
            // An absent httpMethod falls back to post. A present but empty value is stored as is.
            channel.setMethod("post");
        }

        // 4. A helpURI for the channel can also exist
        try {
            attr = map.getNamedItem("helpURI");
            channel.setHelpURI(attr.getNodeValue());
        }
        catch (NullPointerException npe) {
            // Not a problem
        }

        // 5. A helpBaseURL for the channel can also exist
        try {
            attr = map.getNamedItem("helpBaseURL");
            channel.setHelpBaseURL(attr.getNodeValue());
        }
        catch (NullPointerException npe) {
            // Not a problem
        }

        // 6. Special case to specify the refresh value
        try {
            attr = map.getNamedItem("refresh");

            // For example, refresh="30" sets 30. Any exception from fromString sets 0, while a
            // null result leaves the interval unchanged.
            Integer refresh =
                (Integer) intSupport.fromString(attr.getNodeValue());
            if (refresh != null) {
                channel.setRefreshInterval(refresh.intValue());
            }

        }
        catch (NullPointerException npe) {
            // Not a problem default to zero
            channel.setRefreshInterval(0);
        }
        catch (Exception e) {
            // Not a problem default to zero
            channel.setRefreshInterval(0);
        }

        // Done...
        return true;
    }

}
