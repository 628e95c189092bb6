/*
 * Converts internal HTTP channel components between PWTHTMLChannel objects and InternalHTTPChannel
 * DOM elements. fillNode and the two toXML overloads write a channel out.
 * getPWTInternalHTTPChannel reads one element back, and loadInternalHTTPComponents runs it over
 * every matching element of a document, registering each result with the XMLManagerForComponent.
 * Writing leans on PWTHTMLChannelSupport for the element body and generic properties. Reading
 * resolves the refID through ComponentReferenceSupport, then fills the channel's attributes and
 * its ComponentInfo and GenericFieldValue children, printing problems to the console instead of
 * stopping.
 */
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

public class PWTInternalHTTPChannelSupport implements DOMConversionHelper {

    /**
     * Tag name written by fillNode and searched for by loadInternalHTTPComponents, so both
     * directions depend on it matching.
     */
    private final static String INTERNAL_HTTP_CHANNEL = "InternalHTTPChannel";

    public Element fillNode(DocumentImpl doc, Object domainObject, PWTComponentManager manager) {

        Element elt = null;

        if (null == domainObject) {
            return elt;
        }

        // A non-null object that is not a PWTHTMLChannel makes this cast throw ClassCastException
        // instead of returning null.
        PWTHTMLChannel channel = (PWTHTMLChannel) domainObject;

        // Without a reference and refID the channel has no identity to write, so null is returned
        // and the caller gets no element.
        if ((channel.getReference() == null) || (channel.getReference().getRefID() == null)) {
            return elt;
        }

        // The shared HTML channel helper builds the element under the InternalHTTPChannel tag;
        // generic properties are then added to that same element.
        elt = PWTHTMLChannelSupport.fillNode(doc, INTERNAL_HTTP_CHANNEL, channel);

        PWTHTMLChannelSupport.fillGenericPropertyNodes(doc, elt, channel);

        return elt;
    }

    /**
     * Only stamps the channel's refID onto the element the caller supplies; anything that is not a
     * PWTHTMLChannel yields null and leaves the element untouched.
     */
    public Node toXML(ElementImpl elt, Object domainObject) {

        PWTHTMLChannel channel = null;

        if (!(domainObject instanceof PWTHTMLChannel)) {
            return null;
        }

        channel = (PWTHTMLChannel) domainObject;

        elt.setAttribute("refID", channel.getReference().getRefID());

        return elt;
    }

    /**
     * Behaves the same as the two-argument form; the component manager is not consulted.
     */
    public Node toXML(ElementImpl elt, Object domainObject, PWTComponentManager comp) {
        PWTHTMLChannel channel = null;

        if (!(domainObject instanceof PWTHTMLChannel)) {
            return null;
        }

        channel = (PWTHTMLChannel) domainObject;

        elt.setAttribute("refID", channel.getReference().getRefID());

        return elt;
    }

    static boolean validateChannel(Node elt, PWTHTMLChannel channel) {

        // The parameter is already typed PWTHTMLChannel, so this test fails only when channel is
        // null; then a message is printed and false returned.
        if (!(channel instanceof PWTHTMLChannel)) {
            System.out.println("** Exception: Unable to process HTML Parameters "
                    + "component is not an instance of an HTML Component. ");
            return false;
        }
        return true;
    }

    public static PWTHTMLChannel getPWTInternalHTTPChannel(Node node, XMLManagerForComponent xmlComponent,
            WFPathVars wfVars) {
        String compRefID = null;
        PWTHTMLChannel pwtInternalHTTPChannel = null;
        node.getAttributes();

        // The refID is resolved before anything is built; if it is null, no channel is created and
        // null is returned.
        compRefID = ComponentReferenceSupport.getComponentReference(node, wfVars);
        if (compRefID == null) {
            System.out.println("** Exception: Unable to create internal http channel, compRefID is null... ");
            return null;
        }
        pwtInternalHTTPChannel = PWTPackageToolkit.makePWTInternalHTTPChannel(new ComponentReference(compRefID));

        PWTHTMLChannelSupport.readChannelAttributes(node, pwtInternalHTTPChannel);
        validateChannel(node, pwtInternalHTTPChannel);

        // Get componentInfo place it in component
        NodeList fieldElements = node.getChildNodes();

        if (fieldElements != null) {
            boolean compInfoNotFound = true;
            // Children are read in document order: each ComponentInfo goes to
            // readComponentAttributes and each GenericFieldValue to readGenericField, while other
            // node types, such as whitespace text, are skipped.
            for (int j = 0; j < fieldElements.getLength(); j++) {
                Node fld = fieldElements.item(j);
                if (fld.getNodeName().equals("ComponentInfo")) {
                    compInfoNotFound = false;
                    PWTComponentSupport.readComponentAttributes(fld, pwtInternalHTTPChannel);
                } else if (fld.getNodeName().equals("GenericFieldValue")) {
                    PWTHTMLChannelSupport.readGenericField(fld, pwtInternalHTTPChannel);
                }
            }

            // A missing ComponentInfo is only logged; the partly filled channel is still returned.
            if (compInfoNotFound) {
                System.out.println("** Exception: Processing " + INTERNAL_HTTP_CHANNEL + " with refID = " + compRefID
                        + " ComponentInfo Element was not found. ");
            }
        } else {
            System.out.println("** Exception: Processing Internal Proxy Channel with refID = " + compRefID
                    + " ComponentInfo is missing... ");
        }
        return pwtInternalHTTPChannel;
    }

    public static void loadInternalHTTPComponents(Document doc, XMLManagerForComponent xmlComponent, WFPathVars wfVars)
            throws Exception {
        // Get all channels and add them to the xmlComponent
        NodeList inChan = doc.getElementsByTagName(INTERNAL_HTTP_CHANNEL);

        // getElementsByTagName matches at any depth in document order; a null result is logged to
        // standard error and skipped, so one bad element does not stop the rest from loading.
        for (int i = 0; i < inChan.getLength(); i++) {
            PWTHTMLChannel internalHttpComp = getPWTInternalHTTPChannel(inChan.item(i), xmlComponent, wfVars);

            if (internalHttpComp != null) {
                xmlComponent.addComponent(internalHttpComp);
            } else {
                System.err.println("** Exception: Unable to addComponent, InternalHTTPComponent is null... ");
            }
        }
    }
}
