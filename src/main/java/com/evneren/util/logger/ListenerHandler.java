package com.evneren.util.logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the records it is handed, each with its formatter.
 */
public class ListenerHandler extends AbstractHandler
{
	private List m_records = new ArrayList();

	protected synchronized void _handleRecord(LogRecord record, Formatter formatter)
	{
		if (formatter == null)
		{
			return;
		}
		m_records.add(new ListenerHandler$RecordFormat(this, record, formatter));
	}
}
