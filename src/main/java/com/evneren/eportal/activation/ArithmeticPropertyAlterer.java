/*
 * Evaluates simple integer arithmetic for property substitution. The argument holds one or two
 * comma-separated integers, and the command, matched case-insensitively, selects addition,
 * subtraction, multiplication or division.
 */
package com.evneren.eportal.activation;

import com.evneren.util.config.PropertyAlterer;

public class ArithmeticPropertyAlterer implements PropertyAlterer
{
	public String getAlteredValue(String cmd, String arg)
	{
		int index = arg.indexOf(",");
		int num1;
		int num2;
		try
		{
			// With no comma the second operand is 0, so "7" under additionUsing gives "7", while
			// under divisionUsing it throws ArithmeticException.
			if (index == -1)
			{
				num1 = Integer.parseInt(arg);
				num2 = 0;
			}
			else
			{
				// The split is at the first comma: "10,3" gives 13, 7, 30 or 3, with division
				// truncating. Spaces such as "10, 3" make parsing fail.
				num1 = Integer.parseInt(arg.substring(0, index));
				num2 = Integer.parseInt(arg.substring(index + 1));
			}
		}
		catch (NumberFormatException e)
		{
			// The message names only the command, not the offending text.
			throw new RuntimeException("Error parsing the numerical components of " + cmd + ".");
		}

		if (cmd.equalsIgnoreCase("additionUsing"))
		{
			return Integer.toString(num1 + num2);
		}
		else if (cmd.equalsIgnoreCase("subtractionUsing"))
		{
			return Integer.toString(num1 - num2);
		}
		else if (cmd.equalsIgnoreCase("multiplicationUsing"))
		{
			return Integer.toString(num1 * num2);
		}
		else if (cmd.equalsIgnoreCase("divisionUsing"))
		{
			return Integer.toString(num1 / num2);
		}
		else
		{
			throw new RuntimeException("Unrecognized command string " + cmd + " in $[] given to alter " + "variable " + arg);
		}
	}
}
