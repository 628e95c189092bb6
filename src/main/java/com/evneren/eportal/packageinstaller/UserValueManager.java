package com.evneren.eportal.packageinstaller;

import java.util.Enumeration;
import java.util.Vector;

//------------------------------------------------------------------------------------------
//<Purpose>
//This serves as a collector of user supplied values for replacement variables. The
//Internal Vector (userValues) is the Vector passed to setUserSuppliedValues.
//------------------------------------------------------------------------------------------
public class UserValueManager
{
	private Vector userValues;

	/**
	 * Names match in any case. Only the first match is updated; unknown names change nothing.
	 * Requires setUserSuppliedValues first.
	 */
	public void setUserSuppliedValue(String name, String value)
	{
		boolean varNameFound = false;
		Enumeration enumeration = userValues.elements();

		while (enumeration.hasMoreElements() && !varNameFound)
		{
			VariableReplacementData varRepData = (VariableReplacementData) enumeration
					.nextElement();
			if (varRepData.getName().equalsIgnoreCase(name))
			{
				varNameFound = true;
				varRepData.setValue(value);
			}
		}
	}

	public void setUserSuppliedValues(Vector userValues)
	{
		// Stores the caller's Vector itself, so value updates change the caller's entries.
		this.userValues = userValues;
	}

	public Vector getUserSuppliedValues()
	{
		return this.userValues;
	}

	/**
	 * Names match case-sensitively here. foundDefault is never set, so every default is scanned
	 * and the last match wins: with defaults A=1 then A=2, A gets 2.
	 */
	public void setDefaultValues(Vector defaultValues)
	{
		// this method replaces defaults with the input defaultValues, but only
		// for those which the user has supplied.
		Enumeration enumeration = userValues.elements();
		while (enumeration.hasMoreElements())
		{
			VariableReplacementData userSuppliedData = (VariableReplacementData) enumeration
					.nextElement();
			Enumeration defaultValuesEnum = defaultValues.elements();
			boolean foundDefault = false;
			while (defaultValuesEnum.hasMoreElements() && !foundDefault)
			{
				VariableReplacementData defaultValueData = (VariableReplacementData) defaultValuesEnum
						.nextElement();
				// Does the user supplied data have a corresponding default
				// entry
				if (userSuppliedData.getName().equals(
						defaultValueData.getName()))
					userSuppliedData.setDefaultValue(defaultValueData
							.getValue());
			}
		}
	}

}
