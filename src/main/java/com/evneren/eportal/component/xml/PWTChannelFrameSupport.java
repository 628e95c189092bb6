/*
 * Converts channel frames between DOM elements and frame objects. fillNode splits the frame's
 * refID into a path, writing its last component as name and its parent as relativeDirectory, then
 * writes the display flags as true/false strings plus buttonType, and appends the element built by
 * the shared PWTComponentSupport. Reading runs loadChannelFrameComponents over every ChannelFrame
 * element; getPWTChannelFrame resolves a relative reference, creates the frame, applies
 * processChannelFrameAttributes and reads the first ComponentInfo child. Frames that come back
 * non-null are added to the XMLManagerForComponent as components.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTChannelFrame;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTPackageToolkit;
import com.evneren.eportal.component.workflow.WFPathVars;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.xml.helper.DOMConversionHelper;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is supplementary code to convert between DOM elements and objects.
 *
 */

public class PWTChannelFrameSupport implements DOMConversionHelper {

	/**
	 * Tag name shared by the writer and by the search in loadChannelFrameComponents, so both
	 * change together.
	 */
	private static final String CHANNELFRAME_OBJECT =
		"ChannelFrame";
	
	/**
	 * One static instance serves every call; it is used only to build the nested component element
	 * in fillNode.
	 */
	private static PWTComponentSupport c_componentSupport =
		new PWTComponentSupport();

	// toXML methods

	public Element fillNode(
		DocumentImpl d,
		Object rawChannelFrame,
		PWTComponentManager manager) {
		// A null result means nothing was written: null input, a missing reference or refID, or a
		// refID the path conversion rejects.
		Element channelFrameElement = null;
		if (rawChannelFrame == null)
			return channelFrameElement;
		PWTChannelFrame channelFrame = (PWTChannelFrame) rawChannelFrame;
		if (channelFrame.getReference() == null)  // reference is required
			return channelFrameElement;
		if (channelFrame.getReference().getRefID() == null)
			return channelFrameElement;

		SDSPath sdspath = null;
		try {
			sdspath = SDSUtilities.convertStringToNamesPath(channelFrame.getReference().getRefID());
		} catch (Exception ex) {
			// Any failure to parse the refID as a path is swallowed and reported only as a null
			// element.
			return channelFrameElement;
		}
		channelFrameElement = d.createElement(CHANNELFRAME_OBJECT);

		channelFrameElement.setAttribute("name", 
		(String)sdspath.getLastPathComponent());
		
		// A refID with no parent path gets an empty relativeDirectory instead of leaving the
		// attribute out.
		if (sdspath.getParentPath() != null)
			channelFrameElement.setAttribute("relativeDirectory", 
			sdspath.getParentPath().toNamesPathString());
		else
			channelFrameElement.setAttribute("relativeDirectory", 
			"");
		
		// A null thumbnail is written as an empty string, so the attribute is always present.
		if (channelFrame.getThumbnail() != null)
			channelFrameElement.setAttribute("thumbnail",
			channelFrame.getThumbnail());
		else
			channelFrameElement.setAttribute("thumbnail", 
			"");
		channelFrameElement.setAttribute("titleVisible",
			new Boolean(channelFrame.isTitleVisible()).toString());
		channelFrameElement.setAttribute("headerVisible",
			new Boolean(channelFrame.isHeaderVisible()).toString());
		// Only two values are written; the reader maps round back to round buttons and anything
		// else to square, so the pair round-trips.
		if (channelFrame.isButtonTypeRound())
			channelFrameElement.setAttribute("buttonType", "round");
		else
			channelFrameElement.setAttribute("buttonType", "square");
			
		channelFrameElement.setAttribute("refreshButton", 
		new Boolean(channelFrame.isRefreshButtonDisplayed()).toString());
		channelFrameElement.setAttribute("editButton", 
			new Boolean(channelFrame.isEditButtonDisplayed()).toString());
		channelFrameElement.setAttribute("minMaxButton", 
			new Boolean(channelFrame.isMinMaxButtonDisplayed()).toString());
		channelFrameElement.setAttribute("expandButton", 
			new Boolean(channelFrame.isExpandButtonDisplayed()).toString());
		channelFrameElement.setAttribute("floatButton", 
			new Boolean(channelFrame.isFloatButtonDisplayed()).toString());
		channelFrameElement.setAttribute("deleteButton", 
			new Boolean(channelFrame.isDeleteButtonDisplayed()).toString());
		channelFrameElement.setAttribute("helpButton", 
			new Boolean(channelFrame.isHelpButtonDisplayed()).toString());
			
		channelFrameElement.setAttribute("iconDirectory", 
			channelFrame.getIconDirectory());
		
		// Appended after all attributes are set; the reader takes the shared component attributes
		// from a ComponentInfo child.
		channelFrameElement.appendChild(c_componentSupport.fillNode(d, channelFrame));
		
		return channelFrameElement;
	}


	/**
	 * Unlike fillNode, this writes the full refID into the name attribute with no path split.
	 */
	public Node toXML(ElementImpl e, Object o) {
		if (!(o instanceof PWTChannelFrame)) {
			return null;
		}
		PWTChannelFrame pwtChannelFrame = (PWTChannelFrame) o;
		e.setAttribute("name", pwtChannelFrame.getReference().getRefID());
		return e;
	}
	
	public Node toXML(ElementImpl e, Object o, PWTComponentManager manager) {
		if (!(o instanceof PWTChannelFrame)) {
			return null;
		}
		PWTChannelFrame pwtChannelFrame = (PWTChannelFrame) o;
		e.setAttribute("name", pwtChannelFrame.getReference().getRefID());
		return e;
	}


	// Code to convert DOM node to object

	static boolean processChannelFrameAttributes(Node e, PWTChannelFrame channelFrame) {
		// The parameter is already typed PWTChannelFrame, so instanceof is false only when it is
		// null; this acts as a null check.
		if (! (channelFrame instanceof PWTChannelFrame)) {
						System.out.println(
								"** Exception: Unable to process ChannelFrame Parameters component is not an instance of a ChannelFrame Component. "
								);
						return false;
					} 
		// In the DOM only element nodes have an attribute map, so other node kinds are rejected
		// here.
		NamedNodeMap nnm = e.getAttributes();
		if (nnm == null) {
				System.out.println(
					"** Exception: No attributes defined for the ChannelFrame Element... "
					);
				return false;
			}
		try {
			// getNamedItem returns null for an absent attribute, so getNodeValue throws
			// NullPointerException and each catch below turns that into the default. A missing
			// thumbnail is only logged and the frame's thumbnail is left as it was.
			String thumbnail =
			nnm.getNamedItem("thumbnail").getNodeValue();
			channelFrame.setThumbnail(thumbnail);
		} catch (NullPointerException ex) {
			System.out.println(
				"** Exception: For ChannelFrame " + channelFrame.getReference() +
				" thumbnail attribute was not set. " );
		}
		
		try {
			String titleVisible =
			nnm.getNamedItem("titleVisible").getNodeValue();
			// Boolean.valueOf yields true only for "true" in any letter case, so
			// titleVisible="TRUE" gives true while "yes" or "1" gives false; an absent attribute
			// gives the default true.
			if (titleVisible != null)
				channelFrame.setTitleVisible(Boolean.valueOf(titleVisible));
			else
				channelFrame.setTitleVisible(true);
		} catch (NullPointerException ex) {
			channelFrame.setTitleVisible(true);
		}
		
		try {
			String headerVisible =
			nnm.getNamedItem("headerVisible").getNodeValue();
			if (headerVisible != null)
				channelFrame.setHeaderVisible(Boolean.valueOf(headerVisible));
			else
				channelFrame.setHeaderVisible(true);
		} catch (NullPointerException ex) {
			channelFrame.setHeaderVisible(true);
		}
		
		try {
			String buttonType =
			nnm.getNamedItem("buttonType").getNodeValue();
			// Only the exact, case-sensitive "round" selects round buttons; "Round", other text or
			// a missing attribute gives square.
			if (buttonType != null && buttonType.equals("round"))
				channelFrame.setButtonTypeSquare(false);
			else
				channelFrame.setButtonTypeSquare(true);
		} catch (NullPointerException ex) {
			channelFrame.setButtonTypeSquare(true);
		}
		
		try {
			String refreshButton =
			nnm.getNamedItem("refreshButton").getNodeValue();
			// Each button flag follows the same rule as titleVisible: absent means displayed,
			// present means displayed only if the text parses as true.
			if (refreshButton != null)
				channelFrame.displayRefreshButton(Boolean.valueOf(refreshButton));
			else
				channelFrame.displayRefreshButton(true);
		} catch (NullPointerException ex) {
			channelFrame.displayRefreshButton(true);
		}
		
		try {
			String editButton =
			nnm.getNamedItem("editButton").getNodeValue();
			if (editButton != null)
				channelFrame.displayEditButton(Boolean.valueOf(editButton));
			else
				channelFrame.displayEditButton(true);
		} catch (NullPointerException ex) {
			channelFrame.displayEditButton(true);
		}
		
		try {
			String minMaxButton =
			nnm.getNamedItem("minMaxButton").getNodeValue();
			if (minMaxButton != null)
				channelFrame.displayMinMaxButton(Boolean.valueOf(minMaxButton));
			else
				channelFrame.displayMinMaxButton(true);
		} catch (NullPointerException ex) {
			channelFrame.displayMinMaxButton(true);
		}
		
		try {
			String expandButton =
			nnm.getNamedItem("expandButton").getNodeValue();
			if (expandButton != null)
				channelFrame.displayExpandButton(Boolean.valueOf(expandButton));
			else
				channelFrame.displayExpandButton(true);
		} catch (NullPointerException ex) {
			channelFrame.displayExpandButton(true);
		}
				
		try {
			String floatButton =
			nnm.getNamedItem("floatButton").getNodeValue();
			if (floatButton != null)
				channelFrame.displayFloatButton(Boolean.valueOf(floatButton));
			else
				channelFrame.displayFloatButton(true);
		} catch (NullPointerException ex) {
			channelFrame.displayFloatButton(true);
		}
		
		try {
			String deleteButton =
			nnm.getNamedItem("deleteButton").getNodeValue();
			if (deleteButton != null)
				channelFrame.displayDeleteButton(Boolean.valueOf(deleteButton));
			else
				channelFrame.displayDeleteButton(true);
		} catch (NullPointerException ex) {
			channelFrame.displayDeleteButton(true);
		}
		
		try {
			String helpButton =
			nnm.getNamedItem("helpButton").getNodeValue();
			if (helpButton != null)
				channelFrame.displayHelpButton(Boolean.valueOf(helpButton));
			else
				channelFrame.displayHelpButton(true);
		} catch (NullPointerException ex) {
			channelFrame.displayHelpButton(true);
		}
		
		try {
			String iconDirectory =
			nnm.getNamedItem("iconDirectory").getNodeValue();
			// An absent iconDirectory leaves the frame's existing value untouched; unlike the
			// flags there is no default.
			if (iconDirectory != null)
				channelFrame.setIconDirectory(iconDirectory);
		} catch (NullPointerException ex) {
			// attribute is optional
		}
		
		// Returns false only for a null frame or a missing attribute map; problems with single
		// attributes still end in true.
		return true;

	}

	public static PWTChannelFrame getPWTChannelFrame(
		Node channelFrameNode,
		XMLManagerForComponent xmlmannager,
		WFPathVars wfvars) {

		PWTChannelFrame channelFrame = null;
		// A null relative reference stops the build and the method returns null; the log blames
		// the name and relativeDirectory attributes.
		String relRefID = RelativeReferenceSupport.getRelativeReference(channelFrameNode);
		if (relRefID == null) {
			System.out.println(
			"** Exception: Unable to process ChannelFrame Element, "
			+ "name and relativeDirectory attributes were invalid. ");
			return channelFrame;
		}
		channelFrame =
			PWTPackageToolkit.makePWTChannelFrame(new ComponentReference(relRefID));

		processChannelFrameAttributes(channelFrameNode, channelFrame);
			
		NodeList frameNL = channelFrameNode.getChildNodes();
		if (frameNL == null) {
			System.out.println(
					"** Exception: Processing ChannelFrame with refID = " + relRefID +
					" ComponentInfo is missing... "
					);
			return channelFrame;
		}
		boolean componentInfoMissing = true;
		// The loop condition stops at the first ComponentInfo child, so any later ComponentInfo is
		// ignored.
		for (int cx = 0;
			cx < frameNL.getLength() && componentInfoMissing;
			cx++) {
			Node node = frameNL.item(cx);
			if (node.getNodeName().equals("ComponentInfo")) {
				componentInfoMissing = false;
				PWTComponentSupport.readComponentAttributes(node, channelFrame);
			}
		}
		if (componentInfoMissing)
			System.out.println(
				"** Exception: Processing ChannelFrame with refID = "
					+ relRefID
					+ " ComponentInfo Element was not found. ");
		return channelFrame;
	}
	
	public static void loadChannelFrameComponents(
	Document doc,
	XMLManagerForComponent xmlmannager,
	WFPathVars wfvars)
		throws Exception {
		// Get All the ChannelFrames from Document doc
		NodeList cfNodeList = doc.getElementsByTagName(CHANNELFRAME_OBJECT);
		// load ChannelFrames to the manager...
		PWTChannelFrame loadComp = null;
		// Each ChannelFrame at any depth is built on its own; a null result is logged and skipped,
		// and the remaining frames still load.
		for (int cx = 0; cx < cfNodeList.getLength(); cx++) {
			Node cf_node = cfNodeList.item(cx);
			loadComp = getPWTChannelFrame(cf_node, xmlmannager, wfvars);
			if (loadComp == null) {
				System.out.println(
					" Exception: Trying to load ChannelFrame, loadComp is null... ");
				continue;
			}
			// add the component to the xml manager
			xmlmannager.addComponent(loadComp);
		}
	}

}
