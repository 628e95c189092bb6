/*
 * Maps a PWTComponent to and from the attributes of a DOM element named "ComponentInfo". fillNode
 * writes description, title, titleVisibility, a positive cache value and, for shell containers, a
 * non-empty styleRefID. readComponentAttributes reads those attribute names back onto an existing
 * component.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTShellContainer;
import com.evneren.eportal.component.StyleReference;
import com.evneren.eportal.xml.helper.jdk.IntegerSupport;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class PWTComponentSupport { 

	/**
	* Fills this node based on this objects attributes. 
	* @param baseDoc Document 
	* @param o Object
	* @return Element representation of this object.
	*/
	public Element fillNode(DocumentImpl baseDoc, Object o)
	{
		// Stays null when o is null; a non-null o that is not a PWTComponent makes the cast throw
		// ClassCastException.
		Element node = null; 

		//Ensure we are initialized.
		if (o!=null)
		{
			PWTComponent component = (PWTComponent)o; 

			//Create the node 
			node = baseDoc.createElement(COMPONENT_INFO);

			if (component.getDescription() != null)
				node.setAttribute("description",component.getDescription());

			if (component.getTitle() != null)
				node.setAttribute("title",component.getTitle());

			// Written unconditionally, so the reader sees "true" or "false".
			node.setAttribute("titleVisibility", new Boolean(component.displayTitle()).toString()); 

			// Zero or negative values are omitted; reading such a node later resets cached to 0.
			if (component.getCached() > 0)
				node.setAttribute("cache",String.valueOf(component.getCached()));

			if (component instanceof PWTShellContainer)
			{
				PWTShellContainer shellCom = (PWTShellContainer)component;

				if (shellCom.getStyleReference() != null)
				{
					// Empty IDs are skipped, matching the reader, which also ignores an empty
					// styleRefID.
					if (shellCom.getStyleReference().getRefID() != null && !shellCom.getStyleReference().getRefID().equals(""))
					{
						node.setAttribute("styleRefID",shellCom.getStyleReference().getRefID());
					}
				}
			}
		}
		return node; 
	}

	public Node toXML(ElementImpl node, Object o) {
		return node; 
	}


	/**
	 * A missing attribute makes getNamedItem return null, so getNodeValue throws
	 * NullPointerException; each attribute sits in its own try block so the others still load.
	 * Returns false only when the node has no attribute map, otherwise true.
	 */
	static boolean readComponentAttributes(Node compInfoElem, PWTComponent component)
	{ 
		boolean result = false;
		IntegerSupport intSupport = new IntegerSupport();

		NamedNodeMap nodeMap = compInfoElem.getAttributes(); 	

		if (nodeMap == null)
		{
			return result;
		}

		Node descriptNode = null;
		
		try
		{
			descriptNode = nodeMap.getNamedItem("description"); 

			String desc = descriptNode.getNodeValue(); 

			component.setDescription(desc); 
		}
		catch(NullPointerException npe) {}

		Node titleNode = null;
		
		try
		{
			titleNode = nodeMap.getNamedItem("title"); 

			String title = titleNode.getNodeValue(); 

			component.setTitle(title); 
		}
		catch(NullPointerException npe) {}

		Node titleVisNode = null;
		
		try
		{
			titleVisNode = nodeMap.getNamedItem("titleVisibility"); 

			String visible = titleVisNode.getNodeValue(); 

			// Only the exact string "true" shows the title; "TRUE" hides it.
			if (visible !=null && !(visible.equals("true")))
				component.setDisplayTitle("false");
			else
				component.setDisplayTitle("true"); 
		}
		catch(NullPointerException npe)
		{
			// A missing titleVisibility attribute defaults to showing the title.
			component.setDisplayTitle("true"); 
		}

		try
		{
			if (component instanceof PWTShellContainer)
			{
				PWTShellContainer shellComp = (PWTShellContainer)component; 
				
				Node styleRefNode =  null;
				
				styleRefNode = nodeMap.getNamedItem("styleRefID"); 

				String styleRef = styleRefNode.getNodeValue(); 
				
				if (styleRef != null && !(styleRef.equals("")))
				{
					shellComp.setStyle(new StyleReference(styleRef)); 
				}
			}
		}
		catch(NullPointerException npe){}

		try
		{
			Node cacheNode = null;

			cacheNode = nodeMap.getNamedItem("cache");

			// A missing attribute or a failed conversion resets cached to 0, while a null result
			// leaves cached unchanged.
			Integer cache = (Integer)intSupport.fromString(cacheNode.getNodeValue());

			if (cache != null)
				component.setCached(cache.intValue());
		}
		catch(NullPointerException npe)
		{
			component.setCached(0);
		}
		catch(Exception e)
		{
			component.setCached(0);
		}

		return true; 
	}
	
	public Node getNode(PWTComponent component)
	{
		return null; 
	}
	
	private static final String COMPONENT_INFO = "ComponentInfo";
}
