package com.evneren.util.logger;

import java.util.Date;

/**
 * This formatter returns the record's timestamp followed by all of its
 * parameters as a single string.
 * 
 * @see Formatter
 */
public class SimpleStringFormatter extends BaseFormatter
{
	/**
	 * Returns an Object array containing two String objects.
	 * <P>
	 * In this implementation this method has two functions:
	 * <U1><LI>
	 * returns an array whose first array element is a String representation of
	 * the timestamp value stored in the LogRecord. </LI>
	 * <LI>
	 * returns an array whose second array element is that timestamp String
	 * followed by all of the parameter values stored in 'record'. </U1>
	 * 
	 * @param record
	 *                record whose parameters are formated
	 * @return Object[] 
	 */
	public Object[] fieldFormat(LogRecord record)
	{
		// Every parameter must be non-null. With no parameters, out[1] equals out[0].
		Object timeStamp[] = record.getParams();
		Object out[] = new Object[2];
		String timeStr = (new Date(record.getTimeStamp())).toString();
		out[0] = new String(timeStr);
		for (int i = 0; i < timeStamp.length; i++)
		{
			// Parameters are appended with no separator. The timestamp followed by "a" and 7
			// becomes the timestamp string plus "a7".
			timeStr += timeStamp[i].toString();
		}
		out[1] = timeStr;
		return out;
	}

	/**
	 * Constructs the formatter, passing a single space to the BaseFormatter
	 * constructor.
	 */
	public SimpleStringFormatter()
	{
		super(" ");
	}
}
