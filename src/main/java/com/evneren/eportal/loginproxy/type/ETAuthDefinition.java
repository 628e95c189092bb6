/*
 * Converts AuthDefinition objects to and from a tagged string. The name sits between Name tags and
 * the handler between Hdlr tags, followed by the list form of the auth properties that ETList
 * produces. toString writes these parts in that order, and valueOf finds each tag pair by its
 * first occurrence. getClassOfType loads the AuthDefinition class on first use and caches it.
 */
package com.evneren.eportal.loginproxy.type;

import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.type.ETPortalComplex;
import com.evneren.type.ETList;
import com.evneren.type.ETTypeManager;

import java.util.List;

/**
 * An implementation of enPortal's complex data type for the AuthDefinition class.
 */
public class ETAuthDefinition extends ETPortalComplex
{

	/**
	 * Cached Class object of AuthDefinition.
	 */
	static Class authDefinitionClass;

	private static String AUTHNAME_TAG_BEGIN = "<Name>";
	private static String AUTHNAME_TAG_END = "</Name>";

	private static String HANDLER_TAG_BEGIN = "<Hdlr>";
	private static String HANDLER_TAG_END = "</Hdlr>";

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

	public ETAuthDefinition()
	{
		super();
	}

	public Object valueOf(String repString, ETTypeManager typeManager)
	{
		AuthDefinition authDef = null;
		try
		{
			authDef = new AuthDefinition();

			// When a tag is absent, indexOf returns -1. begin then becomes the tag length minus
			// one and end is -1, so the check below fails and the name stays unset. For
			// "<Name>x</Name>" begin is 6 and end is 7, giving "x". An empty "<Name></Name>" gives
			// begin equal to end, so the name is also left unset.
			int begin = repString.indexOf(AUTHNAME_TAG_BEGIN) + AUTHNAME_TAG_BEGIN.length();
			int end = repString.indexOf(AUTHNAME_TAG_END);
			if (begin < end) authDef.setName(repString.substring(begin, end));

			begin = repString.indexOf(HANDLER_TAG_BEGIN) + HANDLER_TAG_BEGIN.length();
			end = repString.indexOf(HANDLER_TAG_END);
			if (begin < end) authDef.setHandler(repString.substring(begin, end));

			ETList etList = new ETList();
			// Everything from the first list begin element to the end of the string is handed to
			// ETList, so the list must come last, as toString writes it.
			begin = repString.indexOf(etList.getBeginElement());
			if (begin >= 0)
			{
				String etListRepString = repString.substring(begin);
				authDef.setAuthProperties((List) etList.fromStringRep(etListRepString, typeManager));
			}
		} catch (Exception e)
		{
			// A parse failure is only printed, and the partly filled AuthDefinition created above
			// is still returned.
			e.printStackTrace();
		}

		return authDef;
	}

	public String toString(Object obj, ETTypeManager typeManager)
	{
		String result = null;
		if (obj instanceof AuthDefinition)
		{
			AuthDefinition authDef = (AuthDefinition) obj;

			String name = "";
			if (authDef.getName() != null) name = authDef.getName();

			String handler = "";
			if (authDef.getHandler() != null) handler = authDef.getHandler();

			String etListRepString = "";
			// An empty property list writes nothing, so valueOf finds no list element and does not
			// set properties.
			if (!(authDef.getAuthProperties().size() == 0))
			{
				ETList etList = new ETList();
				etListRepString = etList.toStringRep(authDef.getAuthProperties(), typeManager);
			}

			result = AUTHNAME_TAG_BEGIN + name + AUTHNAME_TAG_END + HANDLER_TAG_BEGIN + handler + HANDLER_TAG_END + etListRepString;
		}
		return result;
	}

	public boolean isObjectSupported(Object obj)
	{
		if (obj instanceof AuthDefinition) return true;
		else return false;
	}

	public Class getClassOfType()
	{
		if (authDefinitionClass == null) authDefinitionClass = loadClassByName("com.evneren.eportal.loginproxy.AuthDefinition");
		return authDefinitionClass;
	}

	public String getNameOfType()
	{
		return "AuthDefn";
	}

}
