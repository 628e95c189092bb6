package com.evneren.util.logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the records it is handed, each with its formatter, until a listener collects them as
 * text through takeRecords().
 */
public class ListenerHandler extends AbstractHandler
{
	private List m_records = new ArrayList();

	public ListenerHandler()
	{
	}

	public ListenerHandler(String[] params)
	{
		this();
	}

	protected synchronized void _handleRecord(LogRecord record, Formatter formatter)
	{
		if (formatter == null)
		{
			return;
		}
		m_records.add(new ListenerHandler$RecordFormat(this, record, formatter));
	}

	/**
	 * Returns the records held since the last call, formatted, and forgets them.
	 */
	public synchronized List takeRecords()
	{
		List out = new ArrayList(m_records.size());
		for (int i = 0; i < m_records.size(); i++)
		{
			ListenerHandler$RecordFormat rf = (ListenerHandler$RecordFormat) m_records.get(i);
			out.add(rf.getFormatter().stringFormat(rf.getRecord()));
		}
		m_records.clear();
		return out;
	}
}
