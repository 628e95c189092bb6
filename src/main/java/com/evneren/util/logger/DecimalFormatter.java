/*
 * Formats numeric log fields as decimal text through a java.text.DecimalFormat, whose pattern is
 * read from and written back to a config node.
 */
package com.evneren.util.logger;

import com.evneren.util.config.IConfigNode;

import java.text.DecimalFormat;

public class DecimalFormatter extends FieldFormatter
{
	public static final String DEFAULT_PATTERN = "0.0";
	public static final String PATTERN_KEY = "pattern";
	
	private DecimalFormat m_format = null;
	
	public DecimalFormatter()
	{
		m_format = new DecimalFormat();
	}

	public void saveConfig(IConfigNode node)
	{
		node.setProperty(PATTERN_KEY, m_format.toPattern());
	}

	public void loadConfig(IConfigNode node)
	{
		String	pattern = node.getProperty(PATTERN_KEY, DEFAULT_PATTERN);
		// Without a pattern property the default "0.0" applies, so 3.14159 formats as "3.1"; until
		// loadConfig runs, the locale's default DecimalFormat pattern is used.
		m_format.applyPattern(pattern);
	}

	public String format(Object content)
	{
		// Anything that is not a Number, including null, yields null rather than text.
		if ((content == null) || !(content instanceof Number))
			return null;
		Number	num = (Number)content;
		double	val = num.doubleValue();
		return m_format.format(val);
	}
}
