/*
 * Reads every PathVar element in a parsed DOM document and copies each one's name and value
 * attributes into the supplied WFPathVars. An element that lacks either attribute, or has it
 * empty, is reported on standard output and skipped, and the remaining elements are still loaded.
 */
package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.workflow.WFPathVars;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VirtualPathSupport
{
	Node m_directoryNode = null;

	
	/*-------------------------------------------------------
		loadPathVars
	-------------------------------------------------------*/
public static void loadPathVars (Document domDocument,
                                   WFPathVars pathVars)
    throws Exception
{
    try
    {

        //
        // Each PathVar element is expected to carry a name
        // and a value attribute.
        //
        NodeList nodeList = domDocument.getElementsByTagName(
            "PathVar");

        // getElementsByTagName searches the whole tree in document order, so nested PathVar
        // elements are loaded too; with no matches the loop never runs and pathVars is left
        // unchanged.
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            Node node = nodeList.item(i);
            String name = null;
            String value = null;
            NamedNodeMap attributes = node.getAttributes();

            // There is no continue here: with a null map the getNamedItem call below throws
            // NullPointerException, and its catch reports the element and skips it.
            if (attributes == null)
            {
                System.out.println("** Exception: " +
                    "No attributes were defined for a PathVar Element... ");
            }

            try
            {
                // getNamedItem returns null for an absent attribute, so the chained getNodeValue
                // throws NullPointerException, which the catch turns into a skip.
                name = attributes.getNamedItem("name").getNodeValue();
                if ((name == null) || (name.equals("")))
                {
                    System.out.println("** Exception: For PathVar, name attribute was not set. ");
                    continue;
                }
            }
            catch (NullPointerException e)
            {
                System.out.println("** Exception: For PathVar, name attribute was not found. ");
                continue;
            }

            try
            {
                // The value is read only after the name passes, so a var is stored only when both
                // are non-empty; e.g. name="root" value="" prints the not-set message and stores
                // nothing.
                value = attributes.getNamedItem("value").getNodeValue();
                if ((value == null) || (value.equals("")))
                {
                    System.out.println("** Exception: Unable to add PathVar " + name +
                        ", value attribute was not set. ");
                    continue;
                }
                pathVars.putPathVar(name, value);
            }
            catch (NullPointerException e)
            {
                System.out.println("** Exception: Unable to add PathVar " + name +
                    ", value attribute was not found. ");
                continue;
            }
        }

    }
    catch (csg3CatchImpl e)
    {
        throw e;
    }

} // end loadPathVars
	
	
	
	
	
} // End of VirtualPathSupport
