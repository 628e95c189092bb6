package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.PWTPackageToolkit;
import com.evneren.eportal.component.workflow.WFPathVars;
import com.evneren.eportal.xml.helper.DOMConversionHelper;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes HTTPChannel elements. The shared HTML-channel attributes and the
 * GenericFieldValue children are handled by PWTHTMLChannelSupport.
 */
public class PWTHTTPChannelSupport implements DOMConversionHelper {

    //
    // Constants for the HTTPChannel
    //
    private static final String HTTP_CHANNEL = "HTTPChannel";

    /**
        This method will create an HTTPChannel Element for this channel.
        <p>
        @param doc the Document to create the node in
        @param pwtObject the PWTComponent to place in the node
        @param mgr not used
        @return Element an xml node representation of the component.
        * */
    public Element fillNode(DocumentImpl doc, Object pwtObject, PWTComponentManager mgr) {
        // Returns null for a null object or for a channel without a reference or refID. A
        // non-PWTHTMLChannel object throws ClassCastException at the cast.
        Element channel = null;

        if (pwtObject == null) {
            // Simply return null
            return channel;
        }

        PWTHTMLChannel pwtChannel = (PWTHTMLChannel) pwtObject;

        if (pwtChannel.getReference() == null) {
            // Simply return null
            return channel;
        }

        if (pwtChannel.getReference().getRefID() == null) {
            // Simply return null
            return channel;
        }

        if (pwtChannel instanceof PWTHTMLChannel) {
            // The result may still be null if the refID cannot be converted to a path.
            // fillGenericPropertyNodes ignores a null parent, so null is then returned without
            // error.
            channel =
                PWTHTMLChannelSupport.fillNode(
                    doc,
                    PWTHTTPChannelSupport.HTTP_CHANNEL,
                    pwtChannel);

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
            Checks that the channel is an HTML channel.
            * */
    static boolean checkChannelNode(Node n, PWTHTMLChannel channel) {
        // Logs and returns false only when channel is null, since the parameter is already typed
        // PWTHTMLChannel.
        boolean createOK = false;

        // Obtain the components url channels or for now complain
        if (!(channel instanceof PWTHTMLChannel)) {
            System.out.println("** Exception: " +
                "Unable to process HTML Parameters component is not an instance of an HTML Component. ");
            return createOK;
        }

        return true;
    }

    /**
            Builds an HTTP channel from an HTTPChannel node, or returns null
            if the node has no component reference.
            * */
    public static PWTHTMLChannel getPWTHTTPChannel(
        Node n,
        XMLManagerForComponent mgr,
        WFPathVars wpv) {
        // Initialize the return object to null
        PWTHTMLChannel channel = null;

        // Get the attributes and the refID information
        n.getAttributes();
        // A null refID is the only case that returns null. Past this point a channel is always
        // produced, even when parts of the node are missing.
        String refID = ComponentReferenceSupport.getComponentReference(n, wpv);
        if (refID == null) {

            System.out.println("** Exception: " +
                "Unable to create http channel, compRefID is null... ");
            return channel;
        }

        // Start by making the component
        channel = PWTPackageToolkit.makePWTHTTPChannel(new ComponentReference(refID));

        // Check if there are any additional attributes to apply
        PWTHTMLChannelSupport.readChannelAttributes(n, channel);

        // Check the xml for errors with this channel...
        PWTHTTPChannelSupport.checkChannelNode(n, channel);

        // Get the list of nodes and process
        NodeList nodes = n.getChildNodes();
        // Only direct children are scanned. A missing ComponentInfo is logged, but the channel is
        // still returned and then added to the manager.
        if (nodes == null) {

            System.out.println(
                "** Exception: " +
            "Processing " + PWTHTTPChannelSupport.HTTP_CHANNEL + " with refID = " + refID + " " +
                "ComponentInfo" + " Element was not found. "
                    );
            return channel;
        }
        // Stays true until a ComponentInfo child is found
        boolean hasError = true;
        // Each ComponentInfo child goes to readComponentInfo, and each GenericFieldValue child
        // creates one field. Text and other nodes are skipped.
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
            "Processing " + PWTHTTPChannelSupport.HTTP_CHANNEL + " with refID = " + refID + " " +
                "ComponentInfo" + " Element was not found. "
                    );
        }
        return channel;
    }

    /**
     * Loads every HTTPChannel element of the document and adds the channels to the manager.
     *
     * @param doc the document to read
     * @param mgr the manager the channels are added to
    * @param wpv the workflow path variable component...
     */
    public static void loadHTTPComponents(Document doc, XMLManagerForComponent mgr, WFPathVars wpv)
        throws Exception {
        // Now run through the document and load the components
        NodeList componentList = doc.getElementsByTagName(PWTHTTPChannelSupport.HTTP_CHANNEL);
        // getElementsByTagName matches HTTPChannel elements at any depth, in document order.
        for (int i = 0; i < componentList.getLength(); i++) {
            Node n = componentList.item(i);

            // Get the PWT module based upon this xml
            PWTHTMLChannel channel = PWTHTTPChannelSupport.getPWTHTTPChannel(n, mgr, wpv);
            if (channel != null) {
                mgr.addComponent(channel);
            }
            else {
                System.err.println("** Exception: " + "Unable to addComponent, HTTPComponent is null... ");
            }
        }
    }

}
