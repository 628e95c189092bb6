package com.evneren.eportal.xml;

import com.evneren.eportal.config.Config;

/**
 * Settings of the XML load shared by every manager: loader.load.overwrite (true or false)
 * says whether loaded styles, looks and shell components replace the ones that exist.
 */
public class XMLLoadConfig
{
	public static final String OVERWRITE_KEY = "loader.load.overwrite";

	public static boolean isOverwriteSet()
	{
		return Config.isTrue(Config.getConfig().getProperty(OVERWRITE_KEY));
	}
}
