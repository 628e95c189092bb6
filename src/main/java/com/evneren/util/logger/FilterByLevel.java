/*
 * Accepts a log record only when every bit of its level lies within a configured bit mask.
 */
package com.evneren.util.logger;

import com.evneren.util.config.IConfigNode;

public class FilterByLevel extends AbstractFilter
{
	private long	m_levelMask;
	public static final String LEVEL_MASK_KEY = "levelMask";

	public void saveConfig(IConfigNode node)
	{
		node.setProperty(LEVEL_MASK_KEY, Long.toString(m_levelMask));
	}

	public void loadConfig(IConfigNode node)
	{
		m_levelMask = Long.parseLong(node.getProperty(LEVEL_MASK_KEY));
	}

	public boolean passes(LogRecord record)
	{
		long	level = record.getLevel();
		// With mask 0xf, level 4 passes but 0x10 fails, and level 0 always passes; before
		// loadConfig the mask is 0.
		return (level & m_levelMask) == level;
	}
}
