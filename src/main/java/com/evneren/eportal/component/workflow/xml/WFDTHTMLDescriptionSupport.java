/*
 * Converts HTML description text to and from an HTMLDescription DOM element holding a CDATA
 * section, for both workflow steps and functions. The step overload of fillNode skips the element
 * when the text is null or empty, while the function overload always writes it, using an empty
 * section for null text. fillStepDescription and fill read the text back from such an element with
 * the same rules and differ only in their console messages: the step variant names the function
 * and step. Problems are printed to standard output, never thrown, and toXML returns null.
 */
package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTFunctionCall;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * <code>WFDTHTMLDescriptionSupport</code> is responsible for processing and
 * creating DOM HTML Description elements. 
 *  
 */
public class WFDTHTMLDescriptionSupport
   implements MemberSupport
{
  
	/**
	 * Shared by both writers and both readers, so written elements pass the readers' name check.
	 */
	public static final String HTML_DESCRIPTION_ELEMENT  = "HTMLDescription";


public static void fillNode ( DocumentImpl document,
													Element newElement,
													IWFDTFunctionCall step )
	{	
		try
		{
			// Null or empty step text adds no element at all.
			if ((step.getHTMLDescription() != null) &&
				  (!(step.getHTMLDescription().equals("")))) 
			{
				Element stepSubElement = document.createElement(HTML_DESCRIPTION_ELEMENT);
				newElement.appendChild(stepSubElement);
				if (step.getHTMLDescription() != null)
					stepSubElement.appendChild(document.createCDATASection(step.getHTMLDescription()));
			}
			return;
			
		}
		catch (csg3CatchImpl ex)
		{
			throw ex;
		}

} // end fillNode



/**
 * Unlike the step overload, this one always adds the element, so a function with no description
 * still gets an empty HTMLDescription.
 */
public static void fillNode ( DocumentImpl document,
															Element newElement,
															IWFDTFunction function )
{	
try
{
    Element htmlSubElement = document.createElement(HTML_DESCRIPTION_ELEMENT);
		newElement.appendChild(htmlSubElement);
		String htmlDesc = function.getHTMLDescription();
		// Null becomes "", so createCDATASection always receives a string and an empty section is
		// written.
		if (htmlDesc == null)
				htmlDesc = "";
		htmlSubElement.appendChild(document.createCDATASection(htmlDesc));
		return;
		
}
catch (csg3CatchImpl ex)
{
	throw ex;
}

} // end fillNode



/**
 * Ignores both arguments and always returns null; writing goes through the static fillNode
 * overloads.
 */
public 	Node toXML (ElementImpl parentNode,
										Object	htmlDescriptionObj )
{
	return null;
} // end toXML




/*-------------------------------------------------------
	fillStepDescription
-------------------------------------------------------*/
public Object fillStepDescription (IWFDTFunction function,
                                   IWFDTFunctionCall step, 
                                   Node node)
{		
	// HTMLDescription elements store all the HTML markup as a CDATA section.
	
	try
	{	


		NodeList childrenNodes;
		int i;
		Node cDataNode;
		boolean foundCData = false;

		String htmlText = null;

		// function and step are only used through getName in messages, but every message path
		// dereferences both, so they must be non-null whenever a message can print.
		if (node.getNodeName().equals(HTML_DESCRIPTION_ELEMENT))
		{
		    if (node.hasChildNodes())
		    {
				childrenNodes = node.getChildNodes();

				// Each CDATA child overwrites htmlText, so the last section wins; e.g. two
				// sections "a" then "b" return "b", and text or comment children are ignored.
				for (i = 0; i < childrenNodes.getLength(); i++)
				{
				    cDataNode = childrenNodes.item (i);
				    if (cDataNode.getNodeName().equals("#cdata-section"))
				    {
							foundCData = true;
							htmlText = cDataNode.getNodeValue();
							// An empty section still sets foundCData, so only this warning prints
							// and the empty text is returned.
							if (htmlText == null || htmlText.equals(""))
							{	
									System.out.println("*  Warning: Within WFDTHTMLDescriptionSupport, No markup text found within     ");
									System.out.println("*           CData section of the HTMLDescription Element. Expecting to find    ");
									System.out.println("*           '<![CDATA[ {markup text} ]]' wrapping around the HTML markup text. ");
									System.out.println("*           For function " + function.getName() + " and step " + step.getName() + ".   ");
							}
					  }
				} // end for loop...
				
				// Notify user if there was no CData section found within
				// the HTMLDescription element.
				
				if (!foundCData)
				{	
						// Reached when children exist but none is CDATA, e.g. only a text node;
						// the result stays null.
						System.out.println("*  Warning: Within WFDTHTMLDescriptionSupport, No markup text found within     ");
						System.out.println("*           CData section of the HTMLDescription Element. Expecting to find    ");
						System.out.println("*           '<![CDATA[ {markup text} ]]' wrapping around the HTML markup text. ");
						System.out.println("*           For function " + function.getName() + " and step " + step.getName() + ".   ");
				} // end, if no CData section found
								        
		    } // end if have child nodes
				else
				{
						// An element with no children returns null after this message.
						System.out.println("** Exception: Within WFDTHTMLDescriptionSupport, No child element found. ");
						System.out.println("**            Expecting to find a Text Node, containing the HTML markup  ");
						System.out.println("**            of the task or procedure description for function          ");
						System.out.println("**            " + function.getName() + " and step " + step.getName() + ".        ");
					
				}
		} // end; if have a HTMLDescription node	
		else
		{		
				System.out.println("** Exception: Within WFDTHTMLDescriptionSupport, invalid element found ");
				System.out.println("**            for function " + function.getName() + " and step " + step.getName() + ". "
                    + "Expecting to find " + HTML_DESCRIPTION_ELEMENT + " Node.                   ");
		}  // end; if no HTMLDescription node
		
		// Holds the last CDATA text, or null for a wrong element name, no children or no CDATA
		// child.
		return htmlText;		
		
} // end try
	catch (csg3CatchImpl ex)
	{
		throw ex;
	}

} // end fillStepDescription



	
/**
 * Same parsing rules as fillStepDescription, but function is never read here and the messages
 * carry no names.
 */
public Object	fill (IWFDTFunction function, Node node)
{
	
	// HTMLDescription elements store all the HTML markup as a CDATA section.
	
	try
	{	
		NodeList childrenNodes;
		int i;
		Node cDataNode;
		boolean foundCData = false;

		String htmlText = null;

		if (node.getNodeName().equals(HTML_DESCRIPTION_ELEMENT))
		{
		    if (node.hasChildNodes())
		    {
				childrenNodes = node.getChildNodes();

				// As in fillStepDescription, the last CDATA child's text is kept and non-CDATA
				// children are ignored.
				for (i = 0; i < childrenNodes.getLength(); i++)
				{
				    cDataNode = childrenNodes.item (i);
				    if (cDataNode.getNodeName().equals("#cdata-section"))
				    {
							foundCData = true;
							htmlText = cDataNode.getNodeValue();
							if (htmlText == null || htmlText.equals(""))
							{	
									System.out.println("*  Warning: Within WFDTHTMLDescriptionSupport, No markup text found within     ");
									System.out.println("*           CData section of the HTMLDescription Element. Expecting to find    ");
									System.out.println("*           '<![CDATA[ {markup text} ]]' wrapping around the HTML markup text. ");
							}
					  }
				} // end for loop...
				
				// Notify user if there was no CData section found within
				// the HTMLDescription element.
				
				if (!foundCData)
				{
						System.out.println("** Exception: Within WFDTHTMLDescriptionSupport, No CData section found  ");
						System.out.println("**            Expecting to find '<![CDATA[ {markup text} ]]' wrapping    ");
						System.out.println("**            around the HTML markup describing the task or procedure.   ");
				} // end, if no CData section found
								        
		    } // end if have child nodes
				else
				{
						System.out.println("** Exception: Within WFDTHTMLDescriptionSupport, No child element found. ");
						System.out.println("**            Expecting to find a Text Node, containing the HTML markup  ");
						System.out.println("**            of the task or procedure description.                                   ");
					
				}
		} // end; if have a HTMLDescription node	
		else
		{		
				System.out.println("** Exception: Within WFDTHTMLDescriptionSupport, invalid element found. ");
				System.out.println("**            Expecting to find " + HTML_DESCRIPTION_ELEMENT + " Node.                   ");      
		}  // end; if no HTMLDescription node
		
		// Null unless the element is an HTMLDescription with at least one CDATA child.
		return htmlText;
	
	}
	catch (csg3CatchImpl ex)
	{
		throw ex;
	}

} // end fill



} // end class WFDTHTMLDescriptionSupport
