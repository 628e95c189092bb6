package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTTask;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * <code>WFDTInstructionSupport</code> is responsible for processing and
 * creating DOM Instruction elements. 
 *  
 */
public class WFDTInstructionSupport
   implements MemberSupport
{
  
	public static final String INSTRUCTIONS_ELEMENT  = "Instructions";
	

/**
 * Appends an Instructions element that wraps the task's instructions in one CDATA section. Null or
 * empty instructions add nothing to newElement.
 */
public static void fillNode ( DocumentImpl document,
															Element newElement,
															IWFDTTask task)
	{	
	try
	{
		if ((task.getInstructions() != null) &&
			  (!(task.getInstructions().equals("")))) 
			{
				// First, create Instructions Element within DOM node...
				
				Element instructionsSubElement = document.createElement(INSTRUCTIONS_ELEMENT);
				newElement.appendChild(instructionsSubElement);
				
				// Next, wrap the instructions string within a CDATA section.
			  
				instructionsSubElement.appendChild(document.createCDATASection(task.getInstructions()));

			} // end, if we have instructions
		
	
		return;
	}
	catch (csg3CatchImpl ex)
	{
		throw ex;
	}

} // end fillNode



/**
 * Always returns null.
 */
public 	Node toXML (ElementImpl parentNode,
										Object	instructionsObj )
{
	return null;
} // end toXML




/**
 * Returns the text of the last CDATA child of an Instructions node. Gives "" when that section is
 * empty, or null when the node has another name or no CDATA child. Malformed input is only
 * reported on standard output. The function argument is not read.
 */
public 	Object	fill (IWFDTFunction function, 
                      Node node)
{
	
	// Instructions are wrapped by a CDATA section
	
	try
	{
	NodeList childrenNodes;
	int i;
	Node cDataNode;
	boolean foundCData = false;

	String htmlText = null;

	if (node.getNodeName().equals(INSTRUCTIONS_ELEMENT))
	{
			if (node.hasChildNodes())
	    {
			childrenNodes = node.getChildNodes();

			for (i = 0; i < childrenNodes.getLength(); i++)
			{
			    cDataNode = childrenNodes.item (i);
			    // Whitespace text and other child types are ignored, so formatting around the
			    // CDATA section does not matter.
			    if (cDataNode.getNodeName().equals("#cdata-section"))
			    {
						foundCData = true;
						htmlText = cDataNode.getNodeValue();
						if (htmlText == null || htmlText.equals(""))
								{
									System.out.println("*  Warning: No markup text found within CDATA section of the Instructions ");
									System.out.println("*           Element. Expecting to find '<![CDATA[ {markup text} ]]'       ");
									System.out.println("*           wrapping around the HTML markup of the instructions.          ");
								}
				  }
			} // end for loop...

			// Notify user if there was no CData section found within
			// the Instructions element.
			
			if (!foundCData)
			{
					System.out.println("** Exception: No CData section found within the Instructions Element. ");
					System.out.println("**            Expecting to find '<![CDATA[ {markup text} ]]' wrapping ");
					System.out.println("**            around the HTML markup of the instructions.             ");
			} // end, if no CData section found
			        
	    } // end if have child nodes
			else
			{
					System.out.println("** Exception: No CData section found within the Instructions Element. ");
					System.out.println("**            Expecting to find '<![CDATA[ {markup text} ]]' wrapping ");
					System.out.println("**            around the HTML markup of the instructions.             ");
			}
	} // end if we have an Instructions node
	
	else
	{		
			System.out.println("** Exception: Invalid element found, expecting to find Instructions Node. ");      
	}
	
	return htmlText;
	}
	catch (csg3CatchImpl ex)
	{
		throw ex;
	}

} // end fill






} // end class WFDTInstructionSupport
