package com.evneren.eportal.redirection.replacement.counter;

import com.evneren.eportal.redirection.replacement.Substituter;
import com.evneren.eportal.redirection.replacement.equation.ExpressionEvaluator;
import com.evneren.eportal.redirection.replacement.stream.Buffer;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * This class is used for accessing a wrapping the access to the Counters.
 * 
 * The counter prefix is the "counter:".
 */
public class CounterSubstituter implements Substituter
{
	/**
	 * This constant represents the '=' character.
	 */
	private static final String EQ = "=";

	/**
	 * This constant represents the '--' character set.
	 */
	private static final String DECREMENTCOUNTER = "--";

	/**
	 * This constant represents the '++' character set.
	 */
	private static final String INCREMENTCOUNTER = "++";

	/**
	 * This constant represents the mode for the counter.
	 */
	private static final int COUNTERMODE = 400;

	/**
	 * This constant represents the mode for the postfix calculations.
	 */
	private static final int POSTFIXMODE = 2;

	/**
	 * This constant represents the mode for infix calculations.
	 */
	private static final int INFIXMODE = 1;

	/**
	 * This constant represents the mode for no evaluation.
	 */
	private static final int NOOPMODE = 0;

	/**
	 * This constant represents the prefix for the counter substituter.
	 */
	private static final String COUNTERPREFIX = "counter:";

	/**
	 * This method returns an instance of itself.
	 * 
	 * @return Returns a refernece to itself.
	 * @see Substituter
	 */
	public Substituter getInstance()
	{
		// Returns this same object, so every caller shares one instance; the class keeps no
		// per-request state in fields.
		return this;
	}

	/**
	 * This method evaluates the string str for counter commands. The passed in
	 * str should not be in the form '${...}', but instead just '...'. The
	 * result of the Counter operation will be passed back in a string buffer.
	 * The supported operations are: counter:5 / 5 counter:1 + 1
	 * counter:cases==50
	 * 
	 * @param buffer
	 *            The string buffer ascociated with the command.
	 * @param data
	 *            A locational data structure for the substituter.
	 * @return A string buffer with the resulting command issued.
	 * @see Substituter
	 */
	public StringBuffer getValue(StringBuffer buffer, SubstituterData data) throws CRSException
	{
		String result = getValue(buffer.toString(), data);
		StringBuffer stringBuffer = null;

		// A null result from the String overload is passed on as null rather than as an empty
		// buffer.
		if (result != null)
		{
			stringBuffer = new StringBuffer(result);
		}

		return stringBuffer;
	}

	/**
	 * This method evaluates the string str for counter commands. The passed in
	 * str should not be in the form '${...}', but instead just '...'. The
	 * result of the Counter operation will be passed back in a string buffer.
	 * The supported operations are: counter:5 / 5 counter:1 + 1
	 * counter:cases==50
	 * 
	 * @param str
	 *            The string ascociated with the command.
	 * @param data
	 *            A locational data structure for the substituter.
	 * @return A string with the resulting command issued.
	 * @see Substituter
	 */
	public String getValue(String str, SubstituterData data) throws CRSException
	{
		String result = "";

		String name = null;
		String expression = null;
		// The prefix is the text up to and including the first ':', trimmed. Once canDo has
		// accepted the input it is exactly 'counter:'.
		String prefix = extractPrefix(str);

		// the string passed in might consist of nested operations
		// inside the ${...}. Here we determine how to handle those nestings.
		int start = str.lastIndexOf(prefix);
		if (start != -1)
		{
			// The first '=' after the last prefix separates a target name from the expression. For
			// example, 'counter:total=4 * 2' evaluates '4 * 2' and stores the result under
			// 'total'.
			int end = str.indexOf(EQ, start + prefix.length());

			if (end != -1)
			{
				name = str.substring(start + prefix.length(), end);
				expression = str.substring(end + 1, str.length());
			}
			else
			{
				// The expression begins right after the last prefix. 'counter:x++'
				// yields 'x++'. The offset is counted from start, the position of that prefix.
				expression = str.substring(start + prefix.length(), str.length());
			}
		}

		try
		{
			// Only COUNTERMODE evaluates anything; every other prefix yields an empty result.
			result = evaluateByPrefix(prefix, expression, data);
		}
		catch (ArithmeticException arithmeticException)
		{
			// An arithmetic failure becomes the result text, and it is still stored under name
			// below.
			result = arithmeticException.getMessage();
		}

		if (name != null)
		{
			// we got a parameter name, save the result
			storeValue(name, result, data);
		}

		if (CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "getValue",
			        "  Reflection evaluation of '${reflection:" + str + "}' result is:'" + result
			                + "'");
		}

		return result;
	}

	/**
	 * This method evaluates the string str for counter commands base on the
	 * mode selected. The passed in str should not be in the form '${...}', but
	 * instead just '...'. The result of the Counter operation will be passed
	 * back in a string buffer. The supported modes are: counter:5 / 5
	 * counter:1 + 1 counter:cases==50
	 * 
	 * @param mode
	 *            This defines the mode of evaluation.
	 * @param str
	 *            The string ascociated with the command.
	 * @param data
	 *            A locational data structure for the substituter.
	 * @return A string with the resulting command issued.
	 * @see Substituter
	 */
	private String evaluateMode(int mode, String str, SubstituterData data)
	{
		String result = "";

		// Every mode other than COUNTERMODE returns an empty string.
		if (mode == CounterSubstituter.COUNTERMODE)
		{
			result = applyCounterExpression(str, data);
		}

		return result;
	}

	/**
	 * This method evaluates the string str for counter commands base on the
	 * mode selected, based on it's prefix. The passed in str should not be in
	 * the form '${...}', but instead just '...'. The result of the counter
	 * operation will be passed back in a string buffer. The supported modes
	 * are: counter:5 / 5 counter:1 + 1 counter:cases==50
	 * 
	 * @param prefix
	 *            The prefix that defines the mode.
	 * @param str
	 *            The string ascociated with the command.
	 * @param data
	 *            A locational data structure for the substituter.
	 * @return A string with the resulting command issued.
	 * @see Substituter
	 */
	private String evaluateByPrefix(String prefix, String str, SubstituterData data)
	{
		int num = this.modeForPrefix(prefix);

		return evaluateMode(num, str, data);
	}

	/**
	 * This method evaluates the string str for counter commands. The passed in
	 * str should not be in the form '${...}', but instead just '...'. The
	 * result of the counter operation will be passed back in a string buffer.
	 * The supported operations are: 5 / 5 1 + 1 cases==50
	 * 
	 * @param str
	 *            The string ascociated with the command.
	 * @param data
	 *            A locational data structure for the substituter.
	 * @return A string with the resulting command issued.
	 * @see Substituter
	 */
	private String applyCounterExpression(String str, SubstituterData data)
	{
		String result = "";
		// Trimming matters because the prefix forms are recognised only when the operator sits at
		// index 0, so ' ++x' still counts as pre-increment.
		str = str.trim();

		// The evaluator starts in postfix mode for the ++ and -- forms. This class's mode
		// constants go straight to ExpressionEvaluator, so they must keep its values: postfix 2,
		// infix 1.
		int location = -1;

		// create our expression evaluator
		ExpressionEvaluator expEval = new ExpressionEvaluator(CounterSubstituter.POSTFIXMODE);

		// '++' is tested before '--', so a string containing both takes the increment branch. The
		// operator position picks the form: index 0 is pre-increment, anywhere else is
		// post-increment.
		if ((location = str.indexOf(CounterSubstituter.INCREMENTCOUNTER)) != -1)
		{
			// we support ex. counter:test++

			if (location == 0)
			{
				// it starts with, ex. counter:++test

				String variableName = str.substring(CounterSubstituter.INCREMENTCOUNTER.length(), str.length());

				// Pre-increment returns the new value and also stores it. The name is placed into
				// a postfix string that is split on spaces, so a name containing a space becomes
				// several tokens.
				result = expEval.evaluate(variableName + " 1 +");
				storeValue(variableName, result, data);
			}
			else
			{
				// we end with the ++

				// convert the ++ to +1
				String variableName = str.substring(0, location);
				// Post-increment returns the value read before the update as float text, so a
				// stored '5' comes back as '5.0'. The evaluated 'name 1 +' is what gets stored.
				String computationString = variableName + " 1 +";

				// result of notation is return value
				result = String.valueOf(readNumber(variableName, data));
				String valueString = expEval.evaluate(computationString);
				storeValue(variableName, valueString, data);
			}
		}
		else if ((location = str.indexOf(CounterSubstituter.DECREMENTCOUNTER)) != -1)
		{
			// we support ex. counter:test--

			if (location == 0)
			{
				// it starts with, ex. counter:--test

				String variableName = str.substring(CounterSubstituter.INCREMENTCOUNTER.length(), str.length());

				// Both operators are two characters long, so skipping INCREMENTCOUNTER.length()
				// removes the leading '--' as well.
				result = expEval.evaluate(variableName + " 1 -");
				storeValue(variableName, result, data);
			}
			else
			{
				// we end with the --

				// convert the -- to -1
				String variableName = str.substring(0, location);
				// As with ++, the value before the update is returned and the result of 'name 1 -'
				// is stored.
				String computationString = variableName + " 1 -";

				// result of notation is returned value
				result = String.valueOf(readNumber(variableName, data));
				String valueString = expEval.evaluate(computationString);
				storeValue(variableName, valueString, data);
			}
		}
		else
		{
			// Anything without ++ or -- is treated as an ordinary infix expression. Its result is
			// returned and nothing is stored.
			expEval.setMode(CounterSubstituter.INFIXMODE);
			result = expEval.evaluate(str);
		}

		return result;
	}

	/**
	 * This method will read the local data structure for a value based on a
	 * particular key.
	 * 
	 * @param str
	 *            The string to use as the keyvalue.
	 * @param data
	 *            A locational data structure for the substituter.
	 * @return A float representing the numeric quantity of the get operation.
	 * @see Substituter
	 */
	private float readNumber(String str, SubstituterData data)
	{
		float result = 0;

		try
		{
			// A numeric literal is used as it is. Only text that does not parse as a float is
			// looked up as a variable.
			result = Float.parseFloat(str);
		}
		catch (NumberFormatException numberFormatException)
		{
			// we got an exception, but this may still be a parameter

			result = readVariableNumber(str, data);
		}

		return result;
	}

	/**
	 * This method will read the local data structure for a value based on a
	 * particular key.
	 * 
	 * @param str
	 *            The string to use as the keyvalue.
	 * @param data
	 *            A locational data structure for the substituter.
	 * @return A float representing the numeric quantity of the get operation.
	 * @see Substituter
	 */
	private float readVariableNumber(String str, SubstituterData data)
	{
		float result = 0;

		String value = data.getValue(str);

		// A missing, empty or non-numeric stored value reads as 0.
		if (value != null && value.length() > 0)
		{
			// we got a value (return it)

			try
			{
				result = Float.parseFloat(value);
			}
			catch (NumberFormatException numberFormatException)
			{
				// not a number, the result stays 0
			}
		}

		return result;
	}

	/**
	 * This method will save the value based on a particular key in the local
	 * data structure.
	 * 
	 * @param key
	 *            The string to use as the keyvalue.
	 * @param value
	 *            A string representing the value to be stored.
	 * @param data
	 *            A locational data structure for the substituter.
	 * @see Substituter
	 */
	private void storeValue(String key, String value, SubstituterData data)
	{
		data.addValue(key, value);
	}

	/**
	 * This method will save the value based on a particular key in the local
	 * data structure.
	 * 
	 * @param key
	 *            The string to use as the keyvalue.
	 * @param num
	 *            An integer representing the value to be stored.
	 * @param data
	 *            A locational data structure for the substituter.
	 * @see Substituter
	 */
	@SuppressWarnings("unused")
	private void storeInteger(String key, Integer num, SubstituterData data)
	{
		storeInt(key, num.intValue(), data);
	}

	/**
	 * This method will save the value based on a particular key in the local
	 * data structure. Note that this is actually using the storeValue(String)
	 * method, but we changed the object being saved to an integer.
	 * 
	 * @param key
	 *            The string to use as the keyvalue.
	 * @param num
	 *            An integer representing the value to be stored.
	 * @param data
	 *            A locational data structure for the substituter.
	 * @see Substituter
	 */
	private void storeInt(String key, int num, SubstituterData data)
	{
		// For example, 7 is stored as "7" with no decimal part, unlike String.valueOf of a float,
		// which gives "7.0".
		String value = String.valueOf(num);
		storeValue(key, value, data);
	}

	/**
	 * This method determines if this Substituter is capable of evaluating a
	 * particular operation. In this case, we use the prefix as the key to tell
	 * if we are capable of doing the actual request.
	 * 
	 * @param buffer
	 *            A stringBuffer representing the evaluation request.
	 * @return A boolean specifying if we are capable of handling the request.
	 * @see Substituter
	 */
	public boolean canDo(StringBuffer buffer)
	{
		boolean result = true;

		// the string passed in might consist of nested operations
		// inside the ${...}. Here we determine if we are capable based on the
		// first occurance of ex. 'counter:12 2 12==13==equal' we are simple
		// concerned about the 'counter:'
		String prefix = extractPrefix(buffer);
		// Only an exact, case-sensitive 'counter:' is accepted. The prefix is cut at the first
		// ':', so 'counter:a:b' still qualifies.
		if (this.modeForPrefix(prefix) == CounterSubstituter.NOOPMODE)
		{
			result = false;
		}

		return result;
	}

	/**
	 * This method determines if this Substituter is capable of evaluating a
	 * particular operation. In this case, we use the prefix as the key to tell
	 * if we are capable of doing the actual request.
	 * 
	 * @param str
	 *            A string representing the evaluation request.
	 * @return A boolean specifying if we are capable of handling the request.
	 * @see Substituter
	 */
	public boolean canDo(String str)
	{
		boolean result = true;

		// the string passed in might consist of nested operations
		// inside the ${...}. Here we determine if we are capable based on the
		// first occurance of ex. 'counter:12 2 12==13==equal' we are simple
		// concerned about the 'counter:'
		String prefix = extractPrefix(str);

		if (modeForPrefix(prefix) == CounterSubstituter.NOOPMODE)
		{
			result = false;
		}

		return result;
	}

	/**
	 * This method determines the mode of operation that should be used. This is
	 * looked up in the actual logic to handle the actual operations since it's
	 * base on a predefined constants and a prefix sent in.
	 * 
	 * @param str
	 *            A string representing the function (prefix).
	 * @return An integer specifying the mode based on the prefix.
	 * @see Substituter
	 */
	private int modeForPrefix(String str)
	{
		int mode = 0;

		// Any other prefix yields 0, which equals NOOPMODE, the value canDo rejects.
		if (str.equals(CounterSubstituter.COUNTERPREFIX))
		{
			mode = CounterSubstituter.COUNTERMODE;
		}

		return mode;
	}

	/**
	 * This method extracts the prefix corresponding to the function sent in.
	 * 
	 * @param buffer
	 *            A stringBuffer representing the function (prefix).
	 * @return A string containing the prefix.
	 * @see Substituter
	 */
	private String extractPrefix(StringBuffer buffer)
	{
		String result = "";

		int index = Buffer.indexOf_sb(buffer, ":");
		if (index != -1)
		{
			// The colon is kept and surrounding blanks are trimmed, so '  counter: x' gives
			// 'counter:'. Input with no ':' gives an empty prefix.
			result = buffer.substring(0, index + 1).trim();
		}

		return result;
	}

	/**
	 * This method extracts the prefix corresponding to the function sent in.
	 * 
	 * @param str
	 *            A string representing the function (prefix).
	 * @return A string containing the prefix.
	 * @see Substituter
	 */
	private String extractPrefix(String str)
	{
		String result = "";

		int index = str.indexOf(":");
		if (index != -1)
		{
			result = str.substring(0, index + 1).trim();
		}

		return result;
	}

	/**
	 * This method returns the prefix for the counter operation. In this case
	 * the 'counter:' is checked for a match in the prefix passed in.
	 * 
	 * @return A string representing the prefix 'counter:'.
	 * @see Substituter
	 */
	public String getPrefix()
	{
		return CounterSubstituter.COUNTERPREFIX;
	}
}
