/*
 * Builds a fixed list of populators that all share one SubstituterData, and passes an object to
 * every populator whose willService accepts it, in the order they were added. populateShortcut
 * does not use a factory; it hands the object to the processor's update queue.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class VariableDataPopulatorFactory
{
	private Collection m_masterPopList;
	static final String m_popAllFlag = Config.getConfig().getProperty("crs.populators.all");
	private SubstituterData m_source;

	public static void populateShortcut(Object obj, SubstituterProcessor processor)
	{
		processor.updatePopulateQueue(obj);
	}

	public void populate(Object obj)
	{
		SubstituterDataPopulator populator;
		// The loop's update clause calls populate after each next(), so each matching populator
		// runs once for the object.
		for (Iterator iterator = getPopulators(obj).iterator(); iterator.hasNext(); populator.populate(obj))
			populator = (SubstituterDataPopulator) iterator.next();

	}

	public Collection getPopulators(Object obj)
	{
		// A new list is built on every call, so an object that no populator accepts gives an empty
		// list and populate then does nothing.
		Collection collection = new ArrayList(10);
		
		for (Iterator iterator = m_masterPopList.iterator(); iterator.hasNext();)
		{
			SubstituterDataPopulator populator = (SubstituterDataPopulator) iterator.next();
			if (populator.willService(obj))
				collection.add(populator);
		}

		return collection;
	}

	public VariableDataPopulatorFactory(SubstituterProcessor processor)
	{
		this(processor.getDataSource());
	}

	public VariableDataPopulatorFactory(SubstituterData source)
	{
		m_masterPopList = new ArrayList(10);
		initPopulators(source);
	}

	private void initPopulators(SubstituterData source)
	{
		m_source = source;
		m_masterPopList.add(new ThrowablePopulator(m_source));
		m_masterPopList.add(new MapPopulator(m_source));
		m_masterPopList.add(new ProxyRequestPopulator(m_source));
		m_masterPopList.add(new PortalChannelPopulator(m_source));
		// The config value is read once, when the class loads; null or any text other than true,
		// in any case, leaves this populator out.
		if (m_popAllFlag != null && m_popAllFlag.equalsIgnoreCase("true"))
			m_masterPopList.add(new AllVariableTestPopulator(m_source));
		m_masterPopList.add(new HttpRequestPopulator(m_source));
		m_masterPopList.add(new SessionPopulator(m_source));
		m_masterPopList.add(new ActorPopulator(m_source));
	}
}
