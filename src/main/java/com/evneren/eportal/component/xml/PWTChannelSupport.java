/*
 * Converts channel components between DOM elements and channel objects. Writing only stamps a
 * refID attribute on an element the caller supplies. Reading starts at loadChannelComponents,
 * which finds every ChannelComponent element; getPWTChannel resolves its reference ID with the
 * workflow path variables, creates the channel, copies the optional helpURI and helpBaseURL
 * attributes, and reads the first ComponentInfo child before the channel is added to the
 * XMLManagerForComponent.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTPackageToolkit;
import com.evneren.eportal.component.workflow.WFPathVars;
import com.evneren.eportal.xml.helper.DOMConversionHelper;

import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PWTChannelSupport implements DOMConversionHelper {
	
	// toXML methods
	
	public Node toXML(ElementImpl e, Object o) {
		// Returns null for anything that is not a PWTChannel; otherwise the given element gets the
		// refID attribute and is returned.
		if (! (o instanceof PWTChannel)) {
			return null;
		}
		PWTChannel pwtChannel = (PWTChannel) o;
		e.setAttribute("refID", pwtChannel.getReference().getRefID() );
		return e;
	}
	
	public Node toXML(ElementImpl e, Object o, PWTComponentManager manager) {
		if (! (o instanceof PWTChannel)) {
			return null;
		}
		PWTChannel pwtChannel = (PWTChannel) o;
		e.setAttribute("refID", pwtChannel.getReference().getRefID() );
		return e;
	}

	// Code to convert DOM node to object
	
	static boolean processChannelAttributes(Node channelNode, PWTChannel channelComp) {
		System.out.println("*** Entering :: PWTChannelSupport.processChannelInfo() ");

		// With the parameter already typed PWTChannel, this test fails only for null.
		if (! (channelComp instanceof PWTChannel)) {
			System.out.println(
				"** Exception: Unable to process Channle Component Parameters component is not an instance of an Channel Component. "
				);
			return false;
		}
		NamedNodeMap nnm = channelNode.getAttributes();
		// Non-element nodes have no attribute map, so nothing is set and false is returned.
		if (nnm == null)
			return false;
			
		// Process the attributes...
		try {
			// An absent attribute makes getNamedItem return null and getNodeValue throw; the catch
			// leaves the channel's current helpURI unchanged, and helpBaseURL below works the same
			// way.
			String helpURI = 
					nnm.getNamedItem("helpURI").getNodeValue();
			channelComp.setHelpURI(helpURI);
		} catch (NullPointerException ex) {
			// Do nothing
		}
		
		try {
			String helpBaseURL = 
					nnm.getNamedItem("helpBaseURL").getNodeValue();
			channelComp.setHelpBaseURL(helpBaseURL);
		} catch (NullPointerException ex) {
			// Do nothing
		}
		return true;
	}

	public static PWTChannel getPWTChannel(Node channelComponentNode,
										   XMLManagerForComponent xmlmannager,
										   WFPathVars wfvars) {

		PWTChannel channelComp = null;
		String compRefID = ComponentReferenceSupport.getComponentReference(channelComponentNode, wfvars);
		// Without a reference ID no channel is created and callers receive null.
		if (compRefID == null) {
			System.out.println("** Exception: Unable to create base channel, compRefID is null... ");
			return channelComp;
		}
		channelComp  =
			PWTPackageToolkit.makePWTChannel(new ComponentReference(compRefID));
			
		// Get the channel-specific attributes...
		processChannelAttributes(channelComponentNode, channelComp);
		
		// Now process the nodes
		NodeList channelNL = channelComponentNode.getChildNodes();
		if (channelNL == null) {
			System.out.println(
					"** Exception: Processing Channel Component with refID = " + compRefID +
					" ComponentInfo is missing... "
					);
			return channelComp;
		}
		// Process Nodes
		boolean componentInfoMissing = true;

		// Stops at the first ComponentInfo child, so later ones are ignored; a missing one is only
		// logged.
		for (int cx = 0;
			cx < channelNL.getLength() && componentInfoMissing;
			cx++) {
			Node node = channelNL.item(cx);
			if (node.getNodeName().equals("ComponentInfo")) {
				componentInfoMissing = false;
				PWTComponentSupport.readComponentAttributes(node, channelComp);
			}
		}
		if (componentInfoMissing)
			System.out.println(
				"** Exception: Processing Channel Component with refID = "
					+ compRefID
					+ " ComponentInfo Element was not found. ");
		return channelComp;
	}


	public static void loadChannelComponents(
	Document doc,
	XMLManagerForComponent xmlmannager,
	WFPathVars wfvars)
		throws Exception {
		// Get All the ChannelComponents from Document doc
		NodeList channelComps = doc.getElementsByTagName("ChannelComponent");
		// load ChannelComponents to the manager...
		PWTChannel channelComp = null;
		// Null results are logged and skipped, so one bad element does not stop the rest from
		// loading.
		for (int cx = 0; cx < channelComps.getLength(); cx++) {
			Node channelNode = channelComps.item(cx);
			channelComp =
				getPWTChannel(channelNode, xmlmannager, wfvars);
			if (channelComp == null) {
				System.out.println("** Exception: Unable to addComponent, Channel Component is null... ");
				continue;
			}
			// add the component to the xml manager
			xmlmannager.addComponent(channelComp);
		}
	}


}
