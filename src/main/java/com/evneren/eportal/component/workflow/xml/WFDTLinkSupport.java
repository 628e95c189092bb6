package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTLink;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.component.workflow.WFDTLink;

import java.util.Collection;
import java.util.Iterator;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * <code>WFDTLinkSupport</code> is responsible for processing and
 * creating DOM Link elements. 
 *  
 */
public class WFDTLinkSupport
   implements MemberSupport
{
  

	private static final String PUBLIC_SCOPE_ATTRIBUTE  = "public";
	private static final String PRIVATE_SCOPE_ATTRIBUTE  = "private";
	private static final String DESCRIPTION_ATTRIBUTE  = "description";
	private static final String CALL_REF_SCOPE_ATTRIBUTE  = "callRefScope";
	private static final String TO_ATTRIBUTE  = "to";
	private static final String FROM_ATTRIBUTE  = "from";
	private static final String LINK_ELEMENT  = "Link";
	/**
	 * Shared by every fillNode call. parseLinkBody creates its own instances instead.
	 */
	private static WFDTStatementSupport c_statementSupport = new WFDTStatementSupport();
	private static WFDTSendSupport c_sendSupport = new WFDTSendSupport();


/**
 * Writes one Link element per link of the procedure, in the collection's iteration order. Inside
 * each Link the statement output always comes first, then the send output. A null or empty
 * collection adds nothing.
 */
public static void fillNode ( DocumentImpl document,
														Element newElement,
														IWFDTProcedure procedure)
{	
	try
	{
		Collection	linkList = procedure.getLinks();
		
		if ((linkList != null) && (!(linkList.isEmpty())))
		{
			Iterator iter = linkList.iterator();
			Element linkSubElement;		
			IWFDTLink currentLink;

			while (iter.hasNext())
			{
				currentLink = (IWFDTLink) iter.next();
				linkSubElement = document.createElement(LINK_ELEMENT);
				newElement.appendChild(linkSubElement);
				// from and to are written as attributes. fill below rejects a link whose from or
				// to is missing or empty.
				linkSubElement.setAttribute(FROM_ATTRIBUTE, currentLink.getFromCall());
				linkSubElement.setAttribute(TO_ATTRIBUTE, currentLink.getToCall());
				c_statementSupport.fillNode(document, linkSubElement, currentLink);
				c_sendSupport.fillNode(document, linkSubElement, currentLink.getSetArgs());
			}			
		} // end, if we have any Link
		return;
		
	}
	catch (csg3CatchImpl ex)
	{
		throw ex;
	}

} // end fillNode




/**
 * Fills the link's condition and set arguments from the Link element's children. Only Statement
 * and Send children are used; all others, including whitespace text, are skipped.
 */
private void parseLinkBody (IWFDTFunction function,
														WFDTLink	link,
														Node linkElement)
{

	try
	{
		Node node;
		NodeList childrenNodes;

		childrenNodes = linkElement.getChildNodes();

		if (childrenNodes == null)
		{
			System.out.println("** Exception: Link Element should have one Statement and zero or more Send elements defined... ");
			return;
		}
		else
		{
			boolean foundStatement = false;
			
			for (int i = 0; i < childrenNodes.getLength(); i++)
			{
				node = childrenNodes.item (i);
	        
				// Found Statement subelement: Add Statement to link "if" argument.
	        
				if (node.getNodeName().equals("Statement"))
	 		    {
						foundStatement = true;
						// A Statement whose text is null or empty still counts as found but leaves
						// the condition unset. With several Statement children, each non-empty one
						// is set in turn, so the last one remains.
						String ifArg = (String) new WFDTStatementSupport().fill(function, node);
						if (ifArg != null && !ifArg.equals(""))
	  				{
							link.setStatement(ifArg);
						}
				}	
	        
				// Found the Send (subelement): Add a new set argument to the link.
	        
				else if (node.getNodeName().equals("Send"))
				{
	            
					// Sends are added in document order, and a Send that fills to null is dropped.
					IWFDTArgSend setArgument = (IWFDTArgSend) new WFDTSendSupport().fill(function, node);
					if (setArgument != null)                
						link.addSetArgument(setArgument);
	       
			}
			
			} // end for loop, examing all nodes found within Link element
			
			// A missing Statement is only reported, and the link is kept without a condition.
			if (!foundStatement)
			System.out.println("** Exception: No Statement Element found within the Link Element... ");
			
		} // end, if cound children nodes

	} // end try block
	
	catch (csg3CatchImpl ex)
	{
		throw ex;
	}

} // end parseLinkBody



	
public 	Node toXML (ElementImpl parentNode,
										Object	linkObj )
{
	return null;
} // end toXML



/**
 * Returns a new WFDTLink, or null when the attributes, from or to are missing or empty. from is
 * checked before to, so a link lacking both reports only from.
 */
public 	Object	fill (IWFDTFunction function, 
                      Node node)
{
	try
	{	
		WFDTLink link = null;
		NamedNodeMap attributes = node.getAttributes();
		if (attributes == null)
		{
			System.out.println("** Exception: No attributes defined for the Link Element of procedure = " + function.getName() + "... ");
			return link;
		}
		
		String fromRef = null;
		String toRef = null;
		
		// Record the "from" and "to" variables of the
		// the link element before creating the link. If they are 
		// not defined within the Link element, output an exception 
		// message right away and return with link set to null.
		
		try		
		{
			// getNamedItem returns null for an absent attribute. The chained call then throws
			// NullPointerException, which the catch reports as not found.
			fromRef = attributes.getNamedItem(FROM_ATTRIBUTE).getNodeValue();
			if ((fromRef == null) || (fromRef.equals("")))
			{
				System.out.println("** Exception: For Link Element of procedure " + function.getName() + " from attribute was not set. ");
				return link;
			}
		}
		catch (NullPointerException e)
		{
			System.out.println("** Exception: For Link Element of procedure " + function.getName() + " from attribute was not found. ");
			return link;		
		}
		
		try
		{
			toRef = attributes.getNamedItem(TO_ATTRIBUTE).getNodeValue();
			if ((toRef == null) || (toRef.equals("")))
			{
				System.out.println("** Exception: For Link Element of procedure " + function.getName() + " to attribute was not set. ");
				return link;
			}

			// After processing the "from" and "to" variable of the link element,
			// create a link object to which we will process the link, set arguments,
			// and condition, if applicable...

			link = new WFDTLink(fromRef, toRef);
			
			// Now complete the link processing by call the helper routine,
			// parseLinkBody...
		
			parseLinkBody(function, link, node);
	
			return link;
		}
		catch (NullPointerException e)
		{
			// This catch also covers parseLinkBody. A NullPointerException raised there is
			// reported as a missing to attribute, and the partly filled link is returned.
			System.out.println("** Exception: For Link Element of procedure " + function.getName() + " to attribute was not found. ");
			return link;		
		}
	
	}
	catch (csg3CatchImpl ex)
	{
		throw ex;
	}

} // end fill




} // end class WFDTLinkSupport
