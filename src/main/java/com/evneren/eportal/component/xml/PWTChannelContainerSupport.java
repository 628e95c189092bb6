/*
 * Converts channel containers between DOM elements and container objects. Writing goes through
 * fillNode, which rejects a container with no reference or refID and otherwise hands element
 * building to PWTContainerSupport under the ChannelContainer tag name; the toXML variants only
 * stamp a refID attribute on an element the caller supplies. Reading starts at
 * loadChannelContainerComponents, which finds every ChannelContainer element, builds each through
 * getPWTChannelContainer, and registers the non-null results with the XMLManagerForComponent. The
 * component manager and workflow path variables are passed through to the reference and column
 * loaders.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTChannelContainer;
import com.evneren.eportal.component.PWTComponentManager;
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
 * This is supplementary code to convert between DOM elements and objects.
 *
 */

public class PWTChannelContainerSupport implements DOMConversionHelper {

	/**
	 * Tag name used when writing; loadChannelContainerComponents searches with the same literal,
	 * so both must change together.
	 */
	private static final String CHANNEL_CONTAINER_ELEMENT =
		"ChannelContainer";

	// toXML methods

	public Element fillNode(
	DocumentImpl d,
	Object rawChannelContainer,
	PWTComponentManager manager) {
		// Returns null, not an empty element, for a null object or a container lacking a reference
		// or refID, so callers must handle a null result.
		Element channelContainerElement = null;
		if (rawChannelContainer == null)
			return channelContainerElement;
		PWTChannelContainer channelContainer =
			(PWTChannelContainer) rawChannelContainer;
		if (channelContainer.getReference() == null)  // reference is required
			return channelContainerElement;
		if (channelContainer.getReference().getRefID() == null)
			return channelContainerElement;
		return PWTContainerSupport.fillNode(d, CHANNEL_CONTAINER_ELEMENT, channelContainer, manager);
	}


	/**
	 * Returns null for anything that is not a PWTChannelContainer; otherwise writes only the refID
	 * attribute onto the given element and returns that same element.
	 */
	public Node toXML(ElementImpl e, Object o) {
		if (! (o instanceof PWTChannelContainer)) {
			return null;
		}
		PWTChannelContainer pwtChannelContainer = (PWTChannelContainer) o;
		e.setAttribute("refID", pwtChannelContainer.getReference().getRefID() );
		return e;
	}

	public Node toXML(ElementImpl e, Object o, PWTComponentManager manager) {
		if (! (o instanceof PWTChannelContainer)) {
			return null;
		}
		PWTChannelContainer pwtChannelContainer = (PWTChannelContainer) o;
		e.setAttribute("refID", pwtChannelContainer.getReference().getRefID() );
		return e;
	}

	// Code to convert DOM node to object

	public static PWTChannelContainer getPWTChannelContainer(
			PWTComponentManager manager,
			Node channelContainerNode,
			XMLManagerForComponent xmlmannager,
			WFPathVars wfvars) {
		PWTChannelContainer channelContainer = null;
		// The reference ID is resolved from the node with the workflow path variables; a null ID
		// aborts the build and the method returns null.
		String compRefID = ComponentReferenceSupport.getComponentReference(channelContainerNode, wfvars);
		if (compRefID == null) {
			System.out.println("** Exception: Unable to create channel container, compRefID is null... ");
			return channelContainer;
		}
		channelContainer  =
			PWTPackageToolkit.makePWTChannelContainer(new ComponentReference(compRefID));

		// Now process the nodes
		NodeList containerNL = channelContainerNode.getChildNodes();
		if (containerNL == null) {
			System.out.println(
					"** Exception: Processing ChannelContaier with refID = " + compRefID +
					" ComponentInfo is missing, "
					);
			System.out.println("**            and the Column Element is missing, ");
			return channelContainer;
		}
		// Process Nodes
		boolean componentInfoMissing = true;
		boolean columnMissing = true;
		// col_count numbers Column children in document order, so the first Column is loaded as
		// index 0, the second as 1, and so on; other children such as whitespace text do not
		// advance it.
		int col_count = 0;
		for (int cx = 0; cx < containerNL.getLength(); cx++) {
			Node node = containerNL.item(cx);
			// Every ComponentInfo child is read, not just the first, so a later one applies its
			// attributes on top of an earlier one.
			if (node.getNodeName().equals("ComponentInfo")) {
				componentInfoMissing = false;
					PWTComponentSupport.readComponentAttributes(node, channelContainer);
			}
			else if (node.getNodeName().equals("Column")) {
				columnMissing = false;
				PWTContainerSupport.loadColumn(manager, node, channelContainer, col_count++, wfvars);
			}
			else {
				// Invalid Node encountered...
			}
		}
		// Missing sections are only logged; the container is still returned with whatever was
		// loaded.
		if (componentInfoMissing)
			System.out.println(
					"** Exception: Processing ChannelContaier with refID = " + compRefID +
					" ComponentInfo Element was not found. "
					);
		if (columnMissing)
			System.out.println(
						"** Exception: Processing ChannelContaier with refID = " + compRefID +
						" Column Element was not found. "
					);
		return channelContainer;
	}

	public static void loadChannelContainerComponents(
	PWTComponentManager manager,
	Document doc,
	XMLManagerForComponent xmlmannager,
	WFPathVars wfvars)
		throws Exception {
		// Get All the ChannelContainers from Document doc
		NodeList ccNodeList = doc.getElementsByTagName("ChannelContainer");
		// load ChannelContainers to the manager...
		PWTChannelContainer channelContainer = null;
		// getElementsByTagName returns matches at any depth in document order, so nested
		// containers load too; a null result is logged and skipped rather than stopping the load.
		for (int cx = 0; cx < ccNodeList.getLength(); cx++) {
			Node cc_node = ccNodeList.item(cx);
			channelContainer =
				getPWTChannelContainer(manager, cc_node, xmlmannager, wfvars);
			if (channelContainer == null) {
				System.out.println("** Exception: Unable to addContainer, ChannelContainer is null... ");
				continue;
			}
			// add the component to the xml manager
			xmlmannager.addContainer(channelContainer);
		}
	}

}
