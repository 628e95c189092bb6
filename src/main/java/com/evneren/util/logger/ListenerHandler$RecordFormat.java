/*
 * Holds a log record together with the formatter to apply to it and the ListenerHandler it was
 * created for.
 */
package com.evneren.util.logger;

class ListenerHandler$RecordFormat
{
	private final ListenerHandler m_listenerHandler;
	private LogRecord	m_record;
	private Formatter	m_formatter;

	Formatter getFormatter()
	{
		return m_formatter;
	}

	LogRecord getRecord()
	{
		return m_record;
	}

	ListenerHandler$RecordFormat(ListenerHandler listenerHandler, LogRecord record, Formatter formatter)
	{
		m_listenerHandler = listenerHandler;
		m_record = record;
		m_formatter = formatter;
	}
}
