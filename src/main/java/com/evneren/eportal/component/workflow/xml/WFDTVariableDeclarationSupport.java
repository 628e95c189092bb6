/*
 * Writes a function's variable declarations as a Declaration element holding one Var per variable,
 * and reads a single Var element back into a WFDTVariableDeclaration. Each Var records the name,
 * the type name and the access, plus an optional CDATA default value. The write and read sides map
 * access both ways: a variable with no access flags gets no access attribute, and fill reads a
 * missing attribute as private.
 */
package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.eportal.component.workflow.WFDTVariableDeclaration;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETString;
import com.evneren.type.ETType;
import com.evneren.type.ETTypeManager;

import java.util.Iterator;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* Support class for reading and writing the variable Declaration element of a
* workflow task or procedure.
*/
 
public class WFDTVariableDeclarationSupport implements MemberSupport  {	
	/** The attribute values */
	private static final String OUTPUT_ACCESS_VALUE    = "output";
	/**
	 * Values written by fillNode; the *_ACCESS constants below hold the same strings and are
	 * compared by fill.
	 */
	private static final String INPUT_ACCESS_VALUE     = "input";
	private static final String INOUT_ACCESS_VALUE     = "inout";
	private static final String PRIVATE_ACCESS_VALUE   = "private";
	
	/** The attribute names for this object */
	private static final String ACCESS_ATTRIBUTE 	   = "access";
	private static final String TYPE_ATTRIBUTE  	   = "type";
	private static final String NAME_ATTRIBUTE         = "name";

		/** The Elements names for this object */
	private static final String VAR_ELEMENT        = "Var";
	private static final String DECLARATION_ELEMENT          = "Declaration";

	/** The attribute values for this object */
	private static final String INOUT_ACCESS     = "inout";
	private static final String OUTPUT_ACCESS    = "output";
	private static final String INPUT_ACCESS     = "input";
	
/**
	* Appends a Declaration element with a Var element for each variable declaration of the function.
 */
	public static void fillNode(DocumentImpl xmlDoc, Element parentNode, IWFDTFunction wfTask){
		// create the declaration element under the parent element
		Element declarationNode = xmlDoc.createElement(DECLARATION_ELEMENT);
		parentNode.appendChild(declarationNode);
 
 		// The type manager is needed only to turn non-String default values into text.
 		ETTypeManager types = PortalValueHolder.getTypeManager();
 		
 		// The Declaration element is added before this loop, so a function with no declarations
 		// still gets an empty Declaration element.
 		Iterator itr = wfTask.getDeclarations().iterator();

 		while (itr.hasNext())
		{
			IWFDTVariableDeclaration variableDeclaration = (IWFDTVariableDeclaration)itr.next();
			
			Element varNode = xmlDoc.createElement(VAR_ELEMENT);
			declarationNode.appendChild(varNode);
			
			varNode.setAttribute(NAME_ATTRIBUTE, variableDeclaration.getName());
			
			// A declaration without a type is written as the String type, which is also what fill
			// falls back to for unknown type names.
			ETType type = variableDeclaration.getType();
			if (type==null)
				type = new ETString();
			String typeStr = null;
			// The type name "Integer" is written as "Number"; every other type name is written
			// unchanged.
			if (type.getNameOfType().equals("Integer"))
				typeStr = "Number";
			else
				typeStr = type.getNameOfType();
			varNode.setAttribute(TYPE_ATTRIBUTE, typeStr);
			
			// Private takes precedence over the input/output flags. A variable that is neither
			// private, input nor output gets no access attribute at all.
			if (variableDeclaration.isPrivate())
			{
				varNode.setAttribute(ACCESS_ATTRIBUTE, PRIVATE_ACCESS_VALUE);
			}
			else
			if (variableDeclaration.isInput() && variableDeclaration.isOutput())
			{
				varNode.setAttribute(ACCESS_ATTRIBUTE, INOUT_ACCESS_VALUE);
			}
			else
			if (variableDeclaration.isInput()) 
			{
				varNode.setAttribute(ACCESS_ATTRIBUTE, INPUT_ACCESS_VALUE);
			}
			else
			if (variableDeclaration.isOutput())
			{
				varNode.setAttribute(ACCESS_ATTRIBUTE, OUTPUT_ACCESS_VALUE);
			}
			
			Object defaultVal = variableDeclaration.getDefaultValue();	
			
			if (defaultVal != null)
			{
				String defaultValueString = null;
				// String defaults are written as they are; any other object is formatted by its
				// declared type, or by the String type when none was set.
				if (defaultVal instanceof String)
				{
					defaultValueString = (String)defaultVal;
				}
				else				
				{
					defaultValueString = type.toString(defaultVal, types);
				}
				// The default goes into a CDATA section, which is the only child node that fill
				// reads the default from.
				varNode.appendChild(xmlDoc.createCDATASection(defaultValueString));
			}				
		} 
	}

	/**
	 * Returns null - we just use the fill method.
	 */
	public Node toXML(ElementImpl entityElement, Object obj)
	{
		// Always returns null; writing is done by the static fillNode.
		return null;
	}
	
	/**
 	* Retrieves the declaration fromattributes put on this node
	 */ 
	public Object fill(IWFDTFunction wfTask, Node varNode)
	{
		// Returns null when the Var has no attributes or no non-empty name; otherwise it returns a
		// declaration even when the type or access attribute is missing.
		Object variableDeclaration = null;
		
		NamedNodeMap declarationAttributes = varNode.getAttributes();
		if(declarationAttributes==null)
		{
			System.out.println("** Exception: No attributes defined for the Declaration Element for task/procedure = " + wfTask.getName() + "... ");
			return variableDeclaration;
		}
		
		String name = null;
		try 
		{
			name = declarationAttributes.getNamedItem(NAME_ATTRIBUTE).getNodeValue();
			if (name==null || name.equals(""))
			{
				System.out.println("** Exception: For the Declaration Element of task/procedure " + wfTask.getName() + ", name attribute was not set. ");
				return variableDeclaration;				
			}
		}
		catch (NullPointerException e)
		{
			System.out.println("** Exception: For the Declaration Element of task/procedure " + wfTask.getName() +  ", name attribute was not found. ");
			return variableDeclaration;
		}

		WFDTVariableDeclaration varDec = new WFDTVariableDeclaration();
		varDec.setName(name);

		ETTypeManager types = PortalValueHolder.getTypeManager();
		
		
		//if there are attributes		
		ETType type = null;
		// A missing type attribute throws from getNamedItem and is swallowed, so setType is never
		// called and the declaration keeps its default type. An unknown type name is replaced by
		// "String" instead.
		try 
		{
			//let's set the type
			String typeStr = declarationAttributes.getNamedItem(TYPE_ATTRIBUTE).getNodeValue();
			if (typeStr!=null)
			{
				type = types.getType(typeStr);
				if (type == null)
					System.out.println("** Exception: Type specified (" + typeStr + ") for variable declaration " + name + " is invalid, defaulting the variable to a String type.");
			}
			if (type==null)
				type = types.getType("String");
			varDec.setType(type);
		}
		catch (NullPointerException e) 
		{
		}
		
		
		try 
		{
			//let's set the access
			String accessStr = declarationAttributes.getNamedItem(ACCESS_ATTRIBUTE).getNodeValue();
			// An empty or missing access makes the variable private. A value other than input,
			// output or inout sets no flag here.
			if (accessStr==null || accessStr.equals(""))
			{
				varDec.setPrivate();
			}
			else
			if (INPUT_ACCESS.equals(accessStr))
			{						
				varDec.setInput(true);				
			}
			else
			if (OUTPUT_ACCESS.equals(accessStr))
			{						
				varDec.setOutput(true);
			}
			else
			if (INOUT_ACCESS.equals(accessStr))
			{											
				varDec.setInput(true);
				varDec.setOutput(true);	
			}
		}
		catch (NullPointerException e) 
		{
			varDec.setPrivate();
		}
	
		// want to loop in case there is any Comment	
		String defaultVal = null;
		NodeList childNodes = varNode.getChildNodes();
		
		// The default comes from the last CDATA child with a non-null value, trimmed, so for
		// example "  5 " is stored as "5". Comments and text nodes are ignored.
		for (int index=0; index<childNodes.getLength(); index++) 
		{
			Node node = childNodes.item(index);
			if(node.getNodeName().equals("#cdata-section"))
			{
				String value = node.getNodeValue();
				if (value != null)
				{
					defaultVal = value.trim();				
				}
				// The default is stored as a String and is not converted to the declared type;
				// fillNode writes String defaults back unchanged.
				varDec.setDefaultValue(defaultVal);
			}
		}
			
		variableDeclaration = varDec;					

		return variableDeclaration;
	}	
}
