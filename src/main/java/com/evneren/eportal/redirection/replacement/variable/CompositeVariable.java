package com.evneren.eportal.redirection.replacement.variable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A {@link CRSVariable} class that internally maintains property value pairs
 * This is appropriate for objects to be used for attributing substitutions
 * e.g.
 * Bean A with property types, B
 * would presult in substitutions such as $A.B
 */

public abstract class CompositeVariable extends SimpleVariable {

	private String m_name;
	protected boolean m_initialized;
	protected Map m_propertyMap = null;

	public String toString() {
		return super.toString();
	}

	/**
	 * Returns the identified property stored.
	 * Subclasses must ensure this method is able to fetch
	 * the current value of the requested property from the
	 * stored object.
	 * @param key The key for the property
	 */
	public abstract Object getObject(Object key);

	public boolean isComposite() {
		return true;
	}

	/**
	 * Returns the internal mapping id for a property key.
	 * This internal ID can be used to switch on the property.
	 * @param key The key for the property
	 */
	public int getMapping(Object key) {
		// The map is built lazily on first lookup. addMapping is therefore only usable from inside
		// createMappings, since the map is null before that.
		if (!m_initialized) {
			m_propertyMap = new HashMap(10);
			createMappings();
			m_initialized = true;
		}
		Integer mapping = (Integer)m_propertyMap.get(key);
		if (mapping != null) {
			return mapping.intValue();
		} else {
			// Unknown keys return -1, which subclasses treat as "no such property".
			return -1;
		}
	}

	public Collection getMappings() {
		if (!m_initialized) {
			m_propertyMap = new HashMap(10);
			createMappings();
			m_initialized = true;
		}
		// The key set is copied, so changes to the returned list do not touch the mappings.
		return new ArrayList(m_propertyMap.keySet());
	}

	public void addMapping(Object key, int mapping) {
		m_propertyMap.put(key, new Integer(mapping));
	}

	/**
	 * Gets the name for this variable
	 * The name is used to identify variables for replacement
	 * The name is "COMPOSITEVAR" followed by the class name.
	 * The name must be unique. 
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Default constructor
	 * @param object The object we are using for substitution
	 * @param protectFromFilters The filter protection flag of this variable
	 * @param protectFromLogging The logger protection flag of this variable
	 */
	public CompositeVariable(Object object, boolean protectFromFilters, boolean protectFromLogging) {
		super(object, protectFromFilters, protectFromLogging);
		m_initialized = false;
		// Uses the runtime subclass name, for example COMPOSITEVAR plus the full
		// PortalChannelVariable class name. Populators build the same string to register the
		// variable.
		m_name = "COMPOSITEVAR" + getClass().getName();
	}

	/**
	 * Basic constructor.
	 * The variable will not be protected from filters and Loggers.
	 * @param object The object we are using for substitution
	 */
	public CompositeVariable(Object object) {
		this(object, false, false);
	}

	public abstract void createMappings();


}
