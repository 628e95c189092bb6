/*
 * Builds a fully qualified component refID from an element's name and directoryLocation
 * attributes, resolving path variables in the location; getComponentObject uses it on import.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.workflow.WFPathVars;

import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 *
 * The class is used to export or import these componentReferences from
 * the XML file.
 *
 */

public class ComponentReferenceSupport {

    public Node toXML (ElementImpl elem, Object obj) {
	return elem;
    }

    /**
     * Returns null if the node, its attributes, either attribute or variable resolution is missing
     * or fails. Backslashes become slashes and the directory is given leading and trailing
     * slashes. For example, a location of portal\home with no path variables and a name of /News
     * give /portal/home/ plus News, which is /portal/home/News, while an empty location gives
     * /News.
     */
    public static String getComponentReference(Node someNode,WFPathVars pathVars) {
	String componentRefID = null;

	if (someNode == null) {
	    System.out.println("** Exception: Unable to process fully qualified component refID, Element is null. ");
	    return componentRefID;
	}

	String name = null;
	String sDirectoryLocation = null;
	String directoryLocation = null;
	Node tempNode = null;

	NamedNodeMap attrs = someNode.getAttributes();
	if (attrs == null) {
	    System.out.println("** Exception: Unable to process fully qualified component refID, as the attribute list of the node is null. ");
	    return componentRefID;
	}
	try {
	    tempNode = attrs.getNamedItem("name");
	    name = tempNode.getNodeValue();
	    name = name.replace('\\','/');
	}catch (NullPointerException e) {
	    System.out.println("** Exception: For ComponentReference name attribute was not set. ");
	    return componentRefID;
	}

	try {
	    tempNode = attrs.getNamedItem("directoryLocation");
	    directoryLocation = tempNode.getNodeValue();
	    sDirectoryLocation = directoryLocation;
	    directoryLocation = directoryLocation.replace('\\','/');
	    try {
		// A null pathVars throws here and is caught by this inner handler, which also returns
		// null.
		directoryLocation = pathVars.resolvePathVars(directoryLocation);
	    } catch(Exception e) {
		System.out.println("** Exception: For ComponentReference name = "+name+", directoryLocation = "+
		    sDirectoryLocation +", ");
		System.out.println("**            but the following exception occured when resolving the fully qualified RefID with the PathVars. ");
		System.out.println("**            Exception: "+e+". ");
		return componentRefID;
	    }

	    String fullDirectoryLocation = null;

	    if (directoryLocation.equals("")) {
		fullDirectoryLocation = "/";
	    }else if (directoryLocation.startsWith("/") && directoryLocation.endsWith("/")) {
		fullDirectoryLocation = directoryLocation;
	    } else if (directoryLocation.startsWith("/")) {
		fullDirectoryLocation = directoryLocation + "/";
	    }else if (directoryLocation.endsWith("/")) {
		fullDirectoryLocation = "/"+directoryLocation;
	    }else {
		fullDirectoryLocation = "/"+directoryLocation+"/";
	    }

	    // Only one leading slash is removed, so a name of //News still yields a double slash.
	    if (name.startsWith("/")) {
		name = name.substring(1);
	    }
	    componentRefID = fullDirectoryLocation+name;
	    return componentRefID;
	}catch (NullPointerException e) {
	    System.out.println("** Exception: For ComponentReference name = "+name+
		", directoryLocation attribute was not set. ");
	    return componentRefID;
	}
    }
}
