package com.evneren.util.logger;

/**
 * Holds a record together with the formatter to use for it.
 */
class ListenerHandler$RecordFormat
{
	private final ListenerHandler this$0;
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

	ListenerHandler$RecordFormat(ListenerHandler listenerhandler, LogRecord record, Formatter formatter)
	{
		this$0 = listenerhandler;
		m_record = record;
		m_formatter = formatter;
	}
}
