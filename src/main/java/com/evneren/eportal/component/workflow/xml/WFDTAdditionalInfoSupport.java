/*
 * Converts a task's additional-info text to and from an AdditionalInfo DOM element whose content
 * is a CDATA section. fillNode writes that element under a given parent only when the text is
 * non-empty. fill reads the text back from such an element, printing messages to standard output
 * instead of throwing when the element name is wrong or no CDATA child exists. toXML returns null.
 */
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
 * <code>WFDTAdditionalInfoSupport</code> is responsible for processing and
 * creating DOM additional info elements. 
 *  
 */
public class WFDTAdditionalInfoSupport
   implements MemberSupport
{
  
	/**
	 * The same name is written by fillNode and checked by fill, so the two stay in step only while
	 * both use this constant.
	 */
	public static final String ADDITIONAL_INFO_ELEMENT  = "AdditionalInfo";
	
	
public static void fillNode ( DocumentImpl document,
															Element newElement,
															IWFDTTask addInfo )
{	
	try
	{		
		// Null and empty text both add nothing, leaving newElement unchanged.
		if ((addInfo.getAdditionalInfo() != null) &&
			  (!(addInfo.getAdditionalInfo().equals("")))) 
		{

			// The element is attached to its parent first and then given the text as a CDATA
			// section, so HTML markup is stored as-is instead of as child elements.
			Element addInfoElement = document.createElement(ADDITIONAL_INFO_ELEMENT);
			newElement.appendChild(addInfoElement);
			addInfoElement.appendChild(document.createCDATASection(addInfo.getAdditionalInfo()));
				
		}
		return;
		
	}
	catch (csg3CatchImpl ex)
	{
		throw ex;
	}

} // end fillNode
	
	
	
/**
 * Ignores both arguments and always returns null; writing goes through the static fillNode.
 */
public 	Node toXML (ElementImpl parentNode,
										Object	additionalInfoObj )
{
	return null;
} // end toXML
	
	

public 	Object	fill (IWFDTFunction function, 
                      Node node)
{
	
	// AdditionalInfo like documentation is stored as a CDATA section.
	
	try
	{	
		NodeList childrenNodes;
		int i;
		Node cDataNode;
		boolean foundCData = false;

		String htmlText = null;

		// Any other element name prints a message and returns null.
		if (node.getNodeName().equals(ADDITIONAL_INFO_ELEMENT))
		{
		    if (node.hasChildNodes())
		    {
				childrenNodes = node.getChildNodes();

				// Every child is scanned and htmlText is overwritten by each CDATA child, so with
				// several sections the last one wins; other children are ignored. Example:
				// children [text "\n", CDATA "<b>x</b>", text "\n"] return "<b>x</b>".
				for (i = 0; i < childrenNodes.getLength(); i++)
				{
				    cDataNode = childrenNodes.item (i);
				    if (cDataNode.getNodeName().equals("#cdata-section"))
				    {
							foundCData = true;
							htmlText = cDataNode.getNodeValue();
							// An empty CDATA section still counts as found, so only this warning
							// prints and the empty text is returned.
							if (htmlText == null || htmlText.equals(""))
							{
									System.out.println("*  Warning: Within WFDTAdditionalInfoSupport, No markup text found within      ");
									System.out.println("*           CData section of the AdditionalInfo Element. Expecting to find     ");
									System.out.println("*           '<![CDATA[ {markup text} ]]' wrapping around the HTML markup text. ");
							}
						}
				} // end for loop...

				// Notify user if there was no CData section found within
				// the AdditionalInfo element.
				
				if (!foundCData)
				{		
						System.out.println("** Exception: Within WFDTAdditionalInfoSupport, No CData section found. ");
						System.out.println("**            Expecting to find '<![CDATA[ {markup text} ]]' wrapping  ");
						System.out.println("**            around the HTML markup of the additional info.           ");
				} // end, if no CData section found
				        
		    } // end if have child nodes
				else
				{
						System.out.println("** Exception: Within WFDTAdditionalInfoSupport, No CData section found. ");
						System.out.println("**            Expecting to find '<![CDATA[ {markup text} ]]' wrapping  ");
						System.out.println("**            around the HTML markup of the additional info.           ");
				}
		}
		else
		{		
				System.out.println("** Exception: Within WFDTAdditionalInfoSupport, invalid element found. ");
				System.out.println("**            Expecting to find AdditionalInfo Node.                   ");      
		} // end, if we have an AdditionalInfo node
		
		// Holds the CDATA text, or null when the name is wrong, the element has no children, or
		// none of them is a CDATA section.
		return htmlText;		
		
	}
	catch (csg3CatchImpl ex)
	{
		throw ex;
	}
	
} // end fill





} // end class WFDTAdditionalInfoSupport
