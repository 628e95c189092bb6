/*
 * Formats a log record as one line of quoted fields: each selected parameter is wrapped in the
 * start and stop separator strings, and the inherited delimiter goes between fields. When encoding
 * is on, each field's text first passes through an encode list that pairs each character of '#',
 * the separator and the delimiter with '#' followed by that character's decimal code.
 * Configuration supplies the separator, the field selection and the encode flag, and changing the
 * separator rebuilds the encode list.
 */
package com.evneren.util.logger;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.util.config.IConfigNode;

import java.util.ArrayList;

public class CSVFormatter
	extends BaseFormatter
{
	/**
	 * When true, every quoted field goes through the encode list first; it is off by default and
	 * changes only through the encode property.
	 */
	private boolean m_encode;
	private String m_sepStop;
	private String m_sepStart;
	private String m_sep;
	private static final String DEFAULT_ENCODE_STRING = "#";
	public static final String FIELD_KEY = "fields";
	public static final String ENCODE_KEY = "encode";
	public static final String SEPARATOR_KEY = "separator";
	public static final String DEFAULT_SEPARATOR = "\"";

	/**
	 * This stores the comma separated names of the fields to output;
	 * an empty string selects all fields.
	 */
	private String m_fieldString;

	/**
	 * Pairs of one special character and its '#'-code replacement, applied in list order.
	 */
	private ArrayList m_encodeList = null;

	public Object[] fieldFormat(LogRecord record)
	{
		Object[] params = record.getParams();
		Object[] newParams = new Object[params.length];
		for (int i = 0; i < params.length; i++)
		{
			// Every param is quoted, whatever the field selection; a null param becomes "null"
			// through String.valueOf.
			newParams[i] = quoteField(String.valueOf(params[i]));
		}

		return newParams;
	}

	private boolean isFieldSelected(String name)
	{
		boolean add = false;
		// A blank selection string selects every field; otherwise a name counts if it occurs
		// anywhere in the string, so "Method" is selected by "Module,Method".
		if (m_fieldString.trim().length() == 0)
		{
			add = true;
		}
		else if (m_fieldString.indexOf(name) != -1)
		{
			add = true;
		}
		return add;
	}

	public StringBuffer stringFormat(LogRecord record, StringBuffer buff)
	{
		Object[] params = record.getParams();
		// The logger's names must line up with the record's params by index and be at least as
		// many.
		String[] names = record.getLogger().getParamNames();
		boolean first = true;
		for (int i = 0; i < params.length; i++)
		{
			if (isFieldSelected(names[i]) )
			{
				if (!first)
				{
					// The delimiter goes before every selected field except the first, so skipped
					// fields leave no empty slots.
					buff.append(m_delimiter);
				}
				first = false;

				Object param = params[i];
				if (param != null)
				{
					buff.append(quoteField(param.toString()));
				}
				else
				{
					buff.append(quoteField("null"));
				}
			}
		}
		return buff;
	}

	public String stringFormat(LogRecord record)
	{
		return (stringFormat(record, new StringBuffer(200)).toString());
	}

	private String quoteField(String f)
	{
		return new StringBuffer().append(m_sepStart).append(encodeIfNeeded(f)).append(m_sepStop).toString();
	}

	private String encodeIfNeeded(String f)
	{
		if (m_encode)
		{
			return applyEncodeList(f);
		}
		else
		{
			return f;
		}
	}

	private String applyEncodeList(String s)
	{
		String r = s;
		for (NameValue nv : (ArrayList<NameValue>) m_encodeList)
		{
			r = Comparison.simpleReplaceString(r, nv.m_name, nv.m_value);
		}
		return r;
	}

	private void buildEncodeList(String specialChars)
	{
		m_encodeList = new ArrayList(specialChars.length());
		char c[] = new char[1];
		for (int i = 0; i < specialChars.length(); i++)
		{
			// Each character of the spec becomes its own entry, so a multi-character delimiter is
			// encoded one character at a time.
			c[0] = specialChars.charAt(i);
			String match = new String(c);
			NameValue nv = new NameValue(this, match, makeEncodedEntry(match));
			m_encodeList.add(nv);
		}
	}

	private String makeEncodedEntry(String s)
	{
		String r = "";
		if (s != null)
		{
			// For example, the default separator '"' (char 34) maps to "#34", and '#' itself maps
			// to "#35".
			r = DEFAULT_ENCODE_STRING + encodeChars(s);
		}
		return r;
	}

	private void initEncodeList(String spec)
	{
		buildEncodeList(spec);
	}

	private String encodeChars(String s)
	{
		String r = "";
		for (int i = 0; i < s.length(); i++)
		{
			r = r + charToString(s.charAt(i));
		}
		return r;
	}

	private String charToString(char c)
	{
		// The char is narrowed to a byte, so only codes 0 to 127 print as themselves.
		return byteToString( (byte) c);
	}

	private String byteToString(byte b)
	{
		return new Byte(b).toString();
	}


	public CSVFormatter()
	{
		m_fieldString = "";
		m_sep = DEFAULT_SEPARATOR;
		m_sepStart = m_sep;
		m_sepStop = m_sep;
		m_encode = false;
		// '#' comes first in the spec, so it is processed before the entries whose replacements
		// contain '#'.
		initEncodeList(DEFAULT_ENCODE_STRING + m_sep + m_delimiter);
	}

	/**
	 * @return Returns the field separator.
	 */
	public String getFieldSeparator()
	{
		return m_sep;
	}

	/**
	 * @param f The field separator to set; null selects the default.
	 */
	public void setFieldSeparator(String f)
	{
		if (f == null)
		{
		 f = DEFAULT_SEPARATOR;
		}
		m_sep = f;
		setFieldSeparatorStart(m_sep);
		setFieldSeparatorStop(m_sep);
		// The encode list is rebuilt because it holds the separator characters.
		initEncodeList(DEFAULT_ENCODE_STRING + m_sep + m_delimiter);
	}

	public void loadConfig(IConfigNode config)
	{
		super.loadConfig(config);
		String separator = config.getProperty(SEPARATOR_KEY, DEFAULT_SEPARATOR);
		setFieldSeparator(separator);

		String fields = config.getProperty(FIELD_KEY, m_fieldString);
		setFields(fields);

		initEncodeList(DEFAULT_ENCODE_STRING + m_sep + m_delimiter);

		String encodeScalar = config.getProperty(ENCODE_KEY);
		if (encodeScalar == null)
		{
			return;
		}
		// Encoding changes only when the property is present.
		m_encode = Config.isTrue(encodeScalar);
	}

	public void setFields(String fields)
	{
		m_fieldString = fields;
	}

	public void saveConfig(IConfigNode config)
	{
		super.saveConfig(config);
		config.setProperty(SEPARATOR_KEY, m_sep);
		config.setProperty(ENCODE_KEY, String.valueOf(m_encode));
		config.setProperty(FIELD_KEY, m_fieldString);
	}

	public void setFieldSeparatorStop(String s)
	{
		m_sepStop = s;
	}

	public void setFieldSeparatorStart(String s)
	{
		m_sepStart = s;
	}
}
