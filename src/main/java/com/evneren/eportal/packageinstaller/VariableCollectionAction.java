package com.evneren.eportal.packageinstaller;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class defines the Action to collect user supplied Variable values to be used within the package installation 
 *  
 */
public class VariableCollectionAction implements IAction
{
	private Vector m_variableReplacementData = new Vector();
	
	private String title;
	
	/**
	 * Construct
	 */
	public VariableCollectionAction()
	{
	}

	/**
	 * perform the validation that all user supplied values have been entered
	 * 
	 * @param installerModel
	 * @throw Exception on failure
	 */
	public void DoAction(InstallerModel installerModel) throws Exception
	{
		Enumeration elements = m_variableReplacementData.elements();
		boolean exceptionOccurred = false;
		VariableReplacementData data = null;
		String description = "";
		
		//
		// for each variable replacement we must validate that a value has been provided, if
		// one is mandatory
		//
		while (elements.hasMoreElements() && !exceptionOccurred)
		{
			data = (VariableReplacementData)elements.nextElement();
			
			if (data.getMandatory())
			{
				// getValue() is returned as a String, so the instanceof test is false only for
				// null.
				if (!(data.getValue() instanceof String) || ((data.getValue() instanceof String) && data.getValue().length() == 0))
				{
					description = data.getDisplayData().getLabel();
					exceptionOccurred = true;
				}
			}
		}
		
		//
		// if an exception occurred while processing values, then throw an exception
		//
		if (exceptionOccurred)
			throw new VariableNotSetException("User supplied value not set!", description);
	}

	/**
	 * get the user supplied value with the key of name
	 * 
	 * @param name
	 * @return String
	 */
	public String getVariableReplacementData(String name)
	{
		Iterator elements = m_variableReplacementData.iterator();
		boolean found = false;
		
		//
		// now find the VariableReplacementData with the desired name
		//
		VariableReplacementData data = null;
		while (elements.hasNext() && !found)
		{
			data = (VariableReplacementData)elements.next();
			if (data.getName().equalsIgnoreCase(name))
			{
				found = true;
			}
		}
				
		// data still holds the last element when nothing matched, hence the found check. Names
		// match case-insensitively, the first match wins, and a null name finds nothing.
		return (found ? data.getValue() : null);
	}

	/**
	 * get all user supplied data
	 * 
	 * @return Vector of VariableReplacementData
	 */
	public Vector getVariableReplacementData()
    {
        // Returns the live Vector, not a copy, so callers that add or remove entries change this
        // action directly.
        return m_variableReplacementData;
    }

	/**
	 * set a user supplied data with the key of name to have the value of value
	 *  
	 * @param name
	 * @param value
	 */
	public void setVariableReplacementData(String name, String value)
	{
		Iterator elements = m_variableReplacementData.iterator();
		boolean found = false;
		
		//
		// loop through the elements and find the VariableReplacementData with the correct name
		//
		while (elements.hasNext() && !found)
		{
			VariableReplacementData data = (VariableReplacementData)elements.next();
			if (data.getName().equalsIgnoreCase(name))
			{
				found = true;
				data.setValue(value);
			}
		}
		
		// An unknown name adds no entry. Only the first case-insensitive match is updated.
		if (!found)
		{
			PIWriter.debug("SetVariableReplacementValue:: no value set");
		}
	}

	/**
	 * add a data provider
	 * 
	 * @param data
	 */	
	public void addVariableReplacementData(VariableReplacementData data)
	{
		// Duplicates are not checked. A later entry with the same name is hidden by the earlier
		// one in both get and set.
		m_variableReplacementData.add(data);
	}

	/**
	 * set the title
	 * 
	 * @param title
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	/**
	 * get the title
	 * 
	 * @return String
	 */
	public String getTitle()
	{
		return this.title;
	}

}
