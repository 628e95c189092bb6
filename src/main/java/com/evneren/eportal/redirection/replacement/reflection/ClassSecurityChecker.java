package com.evneren.eportal.redirection.replacement.reflection;

import com.evneren.eportal.config.Config;

import java.util.StringTokenizer;

/**
 * Decides which classes ${reflection:...} terms may use. The config key crs.reflection.allow
 * lists them, separated by commas: a class name allows that class, a name ending in ".*" every
 * class of that package and its subpackages. Any other class is refused; without the key every
 * class is.
 */
public class ClassSecurityChecker
{
	public static final String ALLOW_CONFIG = "crs.reflection.allow";
	private static final String PACKAGE_WILDCARD = ".*";

	private static ClassSecurityChecker c_instance = new ClassSecurityChecker();

	public static ClassSecurityChecker getInstance()
	{
		return c_instance;
	}

	public void checkPermission(String className) throws ClassPermissionException
	{
		String allowed = Config.getConfig().getProperty(ALLOW_CONFIG);
		if (allowed != null && className != null)
		{
			StringTokenizer entries = new StringTokenizer(allowed, ",");
			while (entries.hasMoreTokens())
			{
				String entry = entries.nextToken().trim();
				if (entry.equals(className))
				{
					return;
				}
				if (entry.endsWith(PACKAGE_WILDCARD)
					&& className.startsWith(entry.substring(0, entry.length() - PACKAGE_WILDCARD.length() + 1)))
				{
					return;
				}
			}
		}
		throw new ClassPermissionException("Error - class '" + className + "' may not be used by reflection; see " + ALLOW_CONFIG);
	}

	private ClassSecurityChecker()
	{
	}
}
