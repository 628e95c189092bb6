package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.util.exception.CRSRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Makes the SubstituterProcessors of a context from config. For the config key of a context, e.g.
 * "crs.substituter", the Substituter classes are read from "crs.substituter.0", ".1", ... (the
 * first gap ends the list; the first one that can do a term evaluates it), and the handlers used
 * when a term gives null or fails from "crs.substituter.onnull" and "crs.substituter.onerror".
 * Each processor gets new Substituter instances. One factory is kept per context name and key.
 */
public class ConfigSubstituterProcessorFactory implements SubstituterProcessorFactory
{
	private static final String ONNULL_KEY = ".onnull";
	private static final String ONERROR_KEY = ".onerror";

	private static Map c_factories = new HashMap();

	private String m_name;
	private List m_substituterClasses = new ArrayList();
	private Class m_onNullClass = null;
	private Class m_onErrorClass = null;

	public static synchronized SubstituterProcessorFactory getFactory(String name, String configKey)
	{
		String key = name + "|" + configKey;
		ConfigSubstituterProcessorFactory factory = (ConfigSubstituterProcessorFactory) c_factories.get(key);
		if (factory == null)
		{
			factory = new ConfigSubstituterProcessorFactory(name, configKey);
			c_factories.put(key, factory);
		}
		return factory;
	}

	/**
	 * A processor with a new VariableData as its data source.
	 */
	public SubstituterProcessor createProcessor()
	{
		return createProcessor(new VariableData());
	}

	public SubstituterProcessor createProcessor(SubstituterData data)
	{
		SubstituterProcessor processor = new SubstituterProcessor();
		Iterator iter = m_substituterClasses.iterator();
		while (iter.hasNext())
		{
			processor.addSubstituter((Substituter) newInstance((Class) iter.next()));
		}
		if (m_onNullClass != null)
		{
			processor.setOnNull((Substituter) newInstance(m_onNullClass));
		}
		if (m_onErrorClass != null)
		{
			processor.setOnError((Substituter) newInstance(m_onErrorClass));
		}
		processor.addDataSource(data);
		return processor;
	}

	private Object newInstance(Class c)
	{
		try
		{
			return c.newInstance();
		}
		catch (Exception e)
		{
			throw new CRSRuntimeException("Error - substituter " + c.getName() + " of " + m_name + " cannot be created", e);
		}
	}

	private static Class loadClass(String className, String key)
	{
		try
		{
			return csg3ReflImpl.forName(className.trim());
		}
		catch (ClassNotFoundException e)
		{
			throw new CRSRuntimeException("Error - class " + className + " of config key " + key + " not found", e);
		}
	}

	protected ConfigSubstituterProcessorFactory(String name, String configKey)
	{
		m_name = name;
		Config config = Config.getConfig();
		int index = 0;
		String className = config.getProperty(configKey + "." + index);
		while (className != null)
		{
			m_substituterClasses.add(loadClass(className, configKey + "." + index));
			index++;
			className = config.getProperty(configKey + "." + index);
		}
		className = config.getProperty(configKey + ONNULL_KEY);
		if (className != null)
		{
			m_onNullClass = loadClass(className, configKey + ONNULL_KEY);
		}
		className = config.getProperty(configKey + ONERROR_KEY);
		if (className != null)
		{
			m_onErrorClass = loadClass(className, configKey + ONERROR_KEY);
		}
	}
}
