/*
 * Converts AuthProperty objects to and from a tagged string with seven tag pairs: key, value,
 * default value, display text, storage and usage encryption class names, and scope. toString
 * writes the pairs in a fixed order, while valueOf locates each pair by its first occurrence, so
 * the order does not matter when reading. A null value or default value is written as the
 * "*!%NULL%!*" marker and read back as null. This keeps null distinct from an empty string, which
 * valueOf reads as "".
 */
package com.evneren.eportal.loginproxy.type;

import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.type.ETPortalComplex;
import com.evneren.type.ETTypeManager;

/**
 * An implementation of enPortal's complex data type for the AuthProperty class.
 */
public class ETAuthProperty extends ETPortalComplex
{

	/**
	 * Cached Class object of AuthProperty.
	 */
	static Class authPropertyClass;

	private static String PROP_TAG_BEGIN = "<Key>";
	private static String PROP_TAG_END = "</Key>";

	private static String VALUE_TAG_BEGIN = "<Val>";
	private static String VALUE_TAG_END = "</Val>";

	private static String DEFAULTVALUE_TAG_BEGIN = "<DVal>";
	private static String DEFAULTVALUE_TAG_END = "</DVal>";

	private static String STORAGE_ENCRYPT_CLASS_TAG_BEGIN = "<Store>";
	private static String STORAGE_ENCRYPT_CLASS_TAG_END = "</Store>";

	private static String USAGE_ENCRYPT_CLASS_TAG_BEGIN = "<Use>";
	private static String USAGE_ENCRYPT_CLASS_TAG_END = "</Use>";

	private static String DISPLAY_TAG_BEGIN = "<Disp>";
	private static String DISPLAY_TAG_END = "</Disp>";

	private static String SCOPE_TAG_BEGIN = "<Sc>";
	private static String SCOPE_TAG_END = "</Sc>";

	static Class loadClassByName(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public ETAuthProperty()
	{
		super();
	}

	public Object valueOf(String repString, ETTypeManager typeManager)
	{
		AuthProperty authProp = null;
		try
		{
			authProp = new AuthProperty();

			String propStr = null;
			String valueStr = null;
			String defaultValueStr = null;
			String uiDisplayStr = null;

			String scStr = null;
			String storageEncryptStr = null;
			String usageEncryptStr = null;
			int scope;

			// A missing or empty Key element leaves propStr null, because begin is not less than
			// end in either case.
			int begin = repString.indexOf(PROP_TAG_BEGIN) + PROP_TAG_BEGIN.length();
			int end = repString.indexOf(PROP_TAG_END);
			if (begin < end) propStr = repString.substring(begin, end);

			begin = repString.indexOf(VALUE_TAG_BEGIN) + VALUE_TAG_BEGIN.length();
			end = repString.indexOf(VALUE_TAG_END);
			// A missing or empty Val element yields "" rather than null; only the marker string
			// yields null.
			if (begin < end)
			{
				valueStr = repString.substring(begin, end);
				if (valueStr.equals("*!%NULL%!*")) valueStr = null;
			}
			else valueStr = "";

			begin = repString.indexOf(DEFAULTVALUE_TAG_BEGIN) + DEFAULTVALUE_TAG_BEGIN.length();
			end = repString.indexOf(DEFAULTVALUE_TAG_END);
			if (begin < end)
			{
				defaultValueStr = repString.substring(begin, end);
				if (defaultValueStr.equals("*!%NULL%!*")) defaultValueStr = null;
			}
			else defaultValueStr = "";

			begin = repString.indexOf(DISPLAY_TAG_BEGIN) + DISPLAY_TAG_BEGIN.length();
			end = repString.indexOf(DISPLAY_TAG_END);
			if (begin < end) uiDisplayStr = repString.substring(begin, end);

			begin = repString.indexOf(STORAGE_ENCRYPT_CLASS_TAG_BEGIN) + STORAGE_ENCRYPT_CLASS_TAG_BEGIN.length();
			end = repString.indexOf(STORAGE_ENCRYPT_CLASS_TAG_END);
			if (begin < end) storageEncryptStr = repString.substring(begin, end);

			begin = repString.indexOf(USAGE_ENCRYPT_CLASS_TAG_BEGIN) + USAGE_ENCRYPT_CLASS_TAG_BEGIN.length();
			end = repString.indexOf(USAGE_ENCRYPT_CLASS_TAG_END);
			if (begin < end) usageEncryptStr = repString.substring(begin, end);

			// Scope falls back to 0 when the element is absent or not an integer. For example,
			// "<Sc>2</Sc>" gives 2, and "<Sc>x</Sc>" gives 0.
			begin = repString.indexOf(SCOPE_TAG_BEGIN) + SCOPE_TAG_BEGIN.length();
			end = repString.indexOf(SCOPE_TAG_END);
			if (begin < end)
			{
				scStr = repString.substring(begin, end);
				try
				{
					scope = Integer.parseInt(scStr);
				} catch (Exception e)
				{
					scope = 0;
				}
			}
			else
				scope = 0;

			// This replaces the placeholder built at the start of the method. If an exception is
			// thrown earlier, for instance on a null repString, that no-argument instance is
			// returned instead.
			authProp = new AuthProperty(propStr, uiDisplayStr, storageEncryptStr, usageEncryptStr);
			authProp.setValue(valueStr);
			authProp.setScope(scope);
			authProp.setDefaultValue(defaultValueStr);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return authProp;
	}

	public String toString(Object obj, ETTypeManager typeManager)
	{
		String result = null;
		if (obj instanceof AuthProperty)
		{
			AuthProperty prop = (AuthProperty) obj;

			String propStr = "";
			if (prop.getKey() != null) propStr = prop.getKey();

			String valueStr = "";
			String testValue = null;
			// A persist-scoped property writes its own value into the Val element. Any other
			// property writes its default value there, so after a round trip its value equals its
			// default. For example, value "a" and default "b" without persist scope give
			// <Val>b</Val>.
			if (prop.isPersistScoped())
			{
				testValue = "*!%NULL%!*";
				if (prop.getValue() != null) testValue = prop.getValue();
				valueStr = VALUE_TAG_BEGIN + testValue + VALUE_TAG_END;
			}
			else
			{
				testValue = "*!%NULL%!*";
				if (prop.getDefaultValue() != null) testValue = prop.getDefaultValue();
				valueStr = VALUE_TAG_BEGIN + testValue + VALUE_TAG_END;
			}

			testValue = "*!%NULL%!*";
			if (prop.getDefaultValue() != null) testValue = prop.getDefaultValue();
			String defaultValueStr = testValue;

			// Null display and encryption names are written as empty elements, and valueOf reads
			// empty elements back as null.
			String uiDisplayStr = "";
			if (prop.getDisplay() != null) uiDisplayStr = prop.getDisplay();

			String storageEncryptStr = "";
			if (prop.getStorageEncryptionClassName() != null) storageEncryptStr = prop.getStorageEncryptionClassName();

			String usageEncryptStr = "";
			if (prop.getUsageEncryptionClassName() != null) usageEncryptStr = prop.getUsageEncryptionClassName();

			result =
				PROP_TAG_BEGIN
					+ propStr
					+ PROP_TAG_END
					+ valueStr
					+ DEFAULTVALUE_TAG_BEGIN
					+ defaultValueStr
					+ DEFAULTVALUE_TAG_END
					+ DISPLAY_TAG_BEGIN
					+ uiDisplayStr
					+ DISPLAY_TAG_END
					+ STORAGE_ENCRYPT_CLASS_TAG_BEGIN
					+ storageEncryptStr
					+ STORAGE_ENCRYPT_CLASS_TAG_END
					+ USAGE_ENCRYPT_CLASS_TAG_BEGIN
					+ usageEncryptStr
					+ USAGE_ENCRYPT_CLASS_TAG_END
					+ SCOPE_TAG_BEGIN
					+ prop.getScope()
					+ SCOPE_TAG_END;

		}
		return result;
	}

	public boolean isObjectSupported(Object obj)
	{
		if (obj instanceof AuthProperty) return true;
		else return false;
	}

	public Class getClassOfType()
	{
		// The first call loads the class by name, and later calls return the cached static.
		if (authPropertyClass == null) authPropertyClass = loadClassByName("com.evneren.eportal.loginproxy.AuthProperty");
		return authPropertyClass;
	}

	public String getNameOfType()
	{
		return "AuthProp";
	}

}
