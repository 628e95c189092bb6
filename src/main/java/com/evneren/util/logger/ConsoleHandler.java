/*
 * Prints each log record to standard output as the text its formatter produces, and silently drops
 * records that arrive without a formatter.
 */
package com.evneren.util.logger;

public class ConsoleHandler extends AbstractHandler
{
	public ConsoleHandler(String[] args)
	{
		this();
	}
	
	public ConsoleHandler()
	{
		super();
	}
	
	protected void _handleRecord(LogRecord record, Formatter formatter)
	{
		if (formatter == null)
			return;
		System.out.println(formatter.stringFormat(record));
	}
}
