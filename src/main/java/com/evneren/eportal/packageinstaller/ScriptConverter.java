package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/**
 * Converts XMLNodes to Script objects
 */
public class ScriptConverter extends XMLConverterNode
{

	public ScriptConverter()
	{
	}

	/**
	 * @return the class type that ScriptConverter generates
	 */
	public String producesType()
	{
		return CLASS_TYPE;
	}

	// static data for importing XML
	private static final String SCRIPT_TITLE = "title";

	private static final String SCRIPT_TEMPLATEFILE = "templateFile";

	private static final String SCRIPT_STEPLIST = "Step";

	/**
	 * Must match the fully qualified name of Script.
	 */
	private static final String CLASS_TYPE = "com.evneren.eportal.packageinstaller.Script";

	/**
	 * Names match in any case, and unknown names are ignored. obj must be a Step for Step nodes
	 * and a String for attributes, or the cast throws ClassCastException.
	 */
	public void setAttribute(String nodeName, Object obj, Script target)
	{
		// first check child nodes
		if (nodeName.equalsIgnoreCase(SCRIPT_STEPLIST))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.ScriptConverter: " + SCRIPT_STEPLIST
					+ " Found.");
			// Steps are added in the order their nodes are reported.
			target.addStep((Step) obj);
		}
		// now check attributes.
		else if (nodeName.equalsIgnoreCase(SCRIPT_TEMPLATEFILE))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.ScriptConverter: " + SCRIPT_TEMPLATEFILE
					+ " Found.");
			target.setTemplateFile((String) obj);
		}
		else if (nodeName.equalsIgnoreCase(SCRIPT_TITLE))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.ScriptConverter: " + SCRIPT_TITLE
					+ " Found.");
			target.setTitle((String) obj);

		}
	}

	/**
	 * Sets an attribute or child element on the target Script.
	 * 
	 * @param nodeName
	 *            Attribute name label
	 * @param o
	 *            Attribute value
	 * @param target
	 *            the Object that will receive the child element
	 */
	public void setAttribute(String nodeName, Object o, Object target)
	{
		// target must be a Script, or the cast throws ClassCastException.
		Script tar = (Script) target;
		setAttribute(nodeName, o, tar);
	}

	/**
	 * Converts the node into a new Script.
	 * 
	 * @return the converted Script
	 * @exception ConversionException
	 *                if the conversion fails
	 */
	public Object toObject() throws ConversionException
	{
		// Each call fills a fresh Script, so results from separate calls never share state.
		return (Script) toObject(new Script());
	}
}
