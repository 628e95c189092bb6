package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/**
 * Converts XMLNodes to Step objects
 * 
 */
public class StepConverter extends XMLConverterNode
{

	public StepConverter()
	{
	}

	/**
	 * @return the class type that StepConverter generates
	 */
	public String producesType()
	{
		return CLASS_TYPE;
	}

	// static data for importing XML
	private static final String STEP_CHILD_FINISHMESSAGE = "FinishMessage";

	private static final String STEP_CHILD_DETAILEDINSTRUCTIONS = "DetailedInstructions";

	private static final String STEP_CHILD_FILEACTION = "FileAction";

	private static final String STEP_CHILD_VARIABLECOLLECTION = "VariableCollection";

	private static final String STEP_DESCRIPTION = "description";

	private static final String STEP_INSTRUCTIONS = "instructions";

	private static final String STEP_TITLE = "title";

	private static final String STEP_STEPNUMBER = "stepNumber";

	/**
	 * Must match the fully qualified name of Step.
	 */
	private static final String CLASS_TYPE = "com.evneren.eportal.packageinstaller.Step";

	/**
	 * Names match in any case, and unknown names are ignored. Attribute values arrive as String
	 * and child elements as IAction; any other type fails the cast.
	 */
	public void setAttribute(String nodeName, Object obj, Step target)
	{
		// first check attributes, then child nodes
		if (nodeName.equalsIgnoreCase(STEP_STEPNUMBER))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.StepConverter: " + " Found " + STEP_STEPNUMBER);
			// A non-numeric value throws NumberFormatException, for example "2a". Surrounding
			// spaces, as in " 2", throw too.
			target.setStepNumber(Integer.parseInt((String) obj));
		}
		else if (nodeName.equalsIgnoreCase(STEP_TITLE))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.StepConverter: " + " Found " + STEP_TITLE);
			target.setTitle((String) obj);
		}
		else if (nodeName.equalsIgnoreCase(STEP_INSTRUCTIONS))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.StepConverter: " + " Found " + STEP_INSTRUCTIONS);
			target.setInstructions((String) obj);
		}
		else if (nodeName.equalsIgnoreCase(STEP_DESCRIPTION))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.StepConverter: " + " Found " + STEP_DESCRIPTION);
			target.setDescription((String) obj);
		}
		else if (nodeName.equalsIgnoreCase(STEP_CHILD_VARIABLECOLLECTION))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.StepConverter: " + " Found " + STEP_CHILD_VARIABLECOLLECTION);
			// All four child kinds go to the same setActionList call. The node name only picks the
			// debug message.
			target.setActionList((IAction) obj);
		}
		else if (nodeName.equalsIgnoreCase(STEP_CHILD_FILEACTION))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.StepConverter: " + " Found " + STEP_CHILD_FILEACTION);
			target.setActionList((IAction) obj);
		}
		else if (nodeName.equalsIgnoreCase(STEP_CHILD_DETAILEDINSTRUCTIONS))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.StepConverter: " + " Found " + STEP_CHILD_DETAILEDINSTRUCTIONS);
			target.setActionList((IAction) obj);
		}
		else if (nodeName.equalsIgnoreCase(STEP_CHILD_FINISHMESSAGE))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.StepConverter: " + " Found " + STEP_CHILD_FINISHMESSAGE);
			target.setActionList((IAction) obj);
		}
	}

	/**
	 * Sets an attribute or child element on the target Step.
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
		// target must be a Step, or the cast throws ClassCastException.
		Step tar = (Step) target;
		setAttribute(nodeName, o, tar);
	}

	/**
	 * Converts the node into a new Step.
	 * 
	 * @return the converted Step
	 * @exception ConversionException
	 *                if the conversion fails
	 */
	public Object toObject() throws ConversionException
	{
		return (Step) toObject(new Step());
	}
}
