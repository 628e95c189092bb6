package com.evneren.util.logger;

import com.evneren.util.config.IConfigNode;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes a record as its time stamp followed by its params, all joined by the delimiter.
 * The delimiter and the date pattern can be set in the formatter's config node.
 */
public class BaseFormatter extends AbstractConfigurable implements Formatter
{
	public static final String DEFAULT_DELIMITER = ",";
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String DELIMITER_KEY = "delimiter";
	public static final String DATE_FORMAT_KEY = "dateFormat";

	protected String m_delimiter = DEFAULT_DELIMITER;
	private SimpleDateFormat m_dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

	/**
	 * Returns the record's time stamp as text.
	 */
	protected String formatDate(LogRecord record)
	{
		synchronized (m_dateFormat)
		{
			return m_dateFormat.format(new Date(record.getTimeStamp()));
		}
	}

	public StringBuffer stringFormat(LogRecord record, StringBuffer buff)
	{
		buff.append(formatDate(record));
		Object[] params = record.getParams();
		if (params != null)
		{
			for (int i = 0; i < params.length; i++)
			{
				buff.append(m_delimiter);
				buff.append(String.valueOf(params[i]));
			}
		}
		return buff;
	}

	public String stringFormat(LogRecord record)
	{
		return stringFormat(record, new StringBuffer(200)).toString();
	}

	/**
	 * The date text goes first, then the params as they are.
	 */
	public Object[] fieldFormat(LogRecord record)
	{
		Object[] params = record.getParams();
		int count = (params == null) ? 0 : params.length;
		Object[] out = new Object[count + 1];
		out[0] = formatDate(record);
		for (int i = 0; i < count; i++)
		{
			out[i + 1] = params[i];
		}
		return out;
	}

	public void loadConfig(IConfigNode config)
	{
		super.loadConfig(config);
		m_delimiter = config.getProperty(DELIMITER_KEY, m_delimiter);
		String pattern = config.getProperty(DATE_FORMAT_KEY);
		if (pattern != null)
		{
			m_dateFormat = new SimpleDateFormat(pattern);
		}
	}

	public void saveConfig(IConfigNode config)
	{
		super.saveConfig(config);
		config.setProperty(DELIMITER_KEY, m_delimiter);
		config.setProperty(DATE_FORMAT_KEY, m_dateFormat.toPattern());
	}

	public BaseFormatter(String delimiter)
	{
		m_delimiter = delimiter;
	}

	public BaseFormatter()
	{
	}
}
