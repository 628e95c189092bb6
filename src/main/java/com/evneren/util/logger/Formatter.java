package com.evneren.util.logger;

/**
 * Turns a LogRecord into text for a Handler, or into an array of field values.
 */
public interface Formatter extends Configurable
{
	/**
	 * Returns the record as one line of text.
	 */
	String stringFormat(LogRecord record);

	/**
	 * Returns the record's fields, each formatted on its own.
	 */
	Object[] fieldFormat(LogRecord record);
}
