package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.replacement.ConfigSubstituterProcessorFactory;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a per-instance key space and the name and config used to find processor and loader
 * factories.
 */
public abstract class ShimSubstitutionContext implements ShimContext, SubstitutionContext{
	/**
	 * Backed by a HashMap, so null keys and values are accepted. getValue returns null both for
	 * missing keys and for stored nulls.
	 */
	private Map m_keySpace = new HashMap(10);
	/**
	 * Name and config stay "unset" when the no-argument constructor is used, and factory lookups
	 * then use that text.
	 */
	private String m_name = "unset";
	private String m_config = "unset";

	protected ShimSubstitutionContext(String key, String config) {
		setName(key);
		setConfig(config);
	}

	protected ShimSubstitutionContext() {
	}

	/*SubstitutionContext */
	/*
	 * Creates a substituter processor using the specified config object
	 * value for the key field
	 * @param data the data object to use for the substituter processor
	 * @return the substiutter processor
	 *
	*/
	public SubstituterProcessor createSubstituterProcessor(SubstituterData data) {
		SubstituterProcessor p = ConfigSubstituterProcessorFactory.getFactory(getName(), getConfig()).createProcessor(data);
		// Gives the processor this context so it can reach the key space.
		p.setContext(this);
		return p;
	}

	/**
	 * Creates a substituter processor using the default config node
	 * and getting the config object value for the key field
	 * @return SubstituterProcessor
	 **/
	public SubstituterProcessor createSubstituterProcessor() {
		SubstituterProcessor p = ConfigSubstituterProcessorFactory.getFactory(getName(), getConfig()).createProcessor();
		p.setContext(this);
		return p;
	}


	/* ShimContext */
	public ShimFactoryLoader getLoader() {
		// The loader depends only on the name, not on the config.
		return ConfigShimFactoryLoader.getConfigShimFactoryLoader(getName());
	}
	/**
	 * removes the key from the keyspace and returns true for success
	 * or false otherwise
	 * @param key to be associated with object
	 * @return return true if the remove was sucessful
	 */
	public boolean removeValue(Object key) {
		// Reports true whether or not the key was present.
		m_keySpace.remove(key);
		return true;
	}


	/**
	 * puts the object into the keyspace on the key
	 * and returns true for success or false otherwise
	 * @param key to be associated with object
	 * @param object to be associated with key
	 * @return return true if the set was sucessful
	 */
	public boolean setValue(Object key, Object value) {
		// Overwrites any earlier value and always reports true.
		m_keySpace.put(key,value);
		return true;
	}

	/**
	 * gets the object which the key matches
	 * @return the object in keyspace associated with the key
	 */
	public Object getValue(Object key) {
		return m_keySpace.get(key);

	}

	/**
	 * Sets the config (used for getting the SubstituterProcessor
	 * that is sitting above this SubstituterProcessor
	 * @param config the config location to get the substitutionProcessor factory
	 */
	public void setConfig(String config) {
		m_config = config;
	}

	/**
	 * Gets the  (used for getting the SubstituterProcessor
	 * that is sitting above this SubstituterProcessor
	 */
	public String getConfig() {
		return m_config;
	}

	/**
	 * Sets the name of this context (often reproduced by the substituterContext
	 * @param the name to associate with this context\
	 */
	public void setName(String name) {
		m_name = name;
	}

	/**
	 * Gets the name associated with this context
	 */
	public String getName() {
		return m_name;
	}

}
