package com.evneren.util.logger;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.util.config.IConfigNode;

/**
 * Describes a named, typed parameter of a log record.
 */
public class LogParam extends AbstractConfigurable
{
	private static final String CLASS_KEY = "paramClass";

	private Class paramClass = null;

	private static final String NAME_KEY = "paramName";

	private String name = null;

	public String toString()
	{
		StringBuffer loc = new StringBuffer();
		loc.append(name).append("(");
		loc.append(paramClass.getName());
		loc.append(")");
		return loc.toString();
	}

	public void loadConfig(IConfigNode node)
	{
		super.loadConfig(node);
		// The name is overwritten even when the property is absent.
		name = node.getProperty(NAME_KEY);
		try
		{
			paramClass = csg3ReflImpl.forName(node.getProperty(CLASS_KEY));
		} catch (ClassNotFoundException e)
		{
			throw new RuntimeException("Cannot load class '" + node.getProperty(CLASS_KEY) +
				"' of param '" + name + "'", e);
		}
	}

	public void saveConfig(IConfigNode node)
	{
		super.saveConfig(node);
		node.setProperty(NAME_KEY, name);
		// paramClass must be set before saving.
		node.setProperty(CLASS_KEY, paramClass.getName());
	}

	/**
	 * 
	 * Returns the type of the record parameter.
	 * 
	 * @return Class
	 */
	public Class getParamClass()
	{
		return paramClass;
	}

	/**
	 * 
	 * Returns the name of the record parameter.
	 * 
	 * @return String
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Constructs a LogParam object whose name attribute is name and type
	 * attribute is param.
	 * 
	 * @param name
	 *                name of the parameter
	 * @param param
	 *                type of the parameter
	 */
	public LogParam(String name, Class param)
	{
		this.paramClass = param;
		this.name = name;
	}

	/**
	 * Constructs an uninitialized record parameter object.
	 * 
	 */
	public LogParam()
	{
	}
}
