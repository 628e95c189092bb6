package com.evneren.eportal.redirection.util.collection;

import java.util.Map;

/**
 * This class implements a simple map entry that can be modeled on a simple map
 * entry stored in a collection.
 */
class SizeManagedMap$SimpleEntry
	implements Map.Entry
{
	/**
	 * Reference to the containing object.
	 */
	final SizeManagedMap	owner;

	/**
	 * The value being stored.
	 */
	private Object	m_value		= null;
	/**
	 * The key that has mapped to the value.
	 */
	private Object	m_key		= null;

	/**
	 * Sets the entry value.  This will not update the actual entry
	 * in the containing collection itself.
	 * @param	p_value Object to set to the entry.
	 * @return the value that was replaced.
	 */
	public Object setValue(Object p_value)
	{
		// Returns the value it replaced, not the one just stored.
		Object oldValue = m_value;
		m_value = p_value;
		return oldValue;
	}

	/**
	 * Returns a hashcode for the entry.
	 *
	 * @return the <code>int</code> containing the hash code.
	 */
	public int hashCode()
	{
		// XOR of the key and value hashes, with null counting as 0. A value change therefore
		// changes the hash code.
		return (getKey() == null ? 0 : getKey().hashCode()) ^ (getValue() == null ? 0 : getValue().hashCode());
	}

	/**
	 * Checks an object for equality.
	 *
	 * @param p_object what to compare with
	 * @return true if the objects match, else false.
	 */
	public boolean equals(Object p_object)
	{
		Map.Entry temp1 = this;
		Map.Entry temp2 = (Map.Entry) p_object;
		// Key and value are both compared with null-aware equals, matching the hashCode above.
		return (temp1.getKey() == null ? temp2.getKey() == null : temp1.getKey().equals(temp2.getKey()))
			&& (temp1.getValue() == null ? temp2.getValue() == null : temp1.getValue().equals(temp2.getValue()));
	}

	/**
	 * Returns the entry value
	 *
	 * @return Object The entry value.
	 */
	public Object getValue()
	{
		return m_value;
	}

	/**
	 * Returns the entry key.
	 *
	 * @return Object The entry key.
	 */
	public Object getKey()
	{
		return m_key;
	}

	/**
	 * Constructs a new entry with the given key and value.
	 * @param p_owner reference to the collection that owns the entry
	 * @param p_key Object to key the entry on
	 * @param p_value object to store
	 */
	public SizeManagedMap$SimpleEntry(SizeManagedMap p_owner, Object p_key, Object p_value)
	{
		owner	= p_owner;
		m_key	= null;
		m_value	= null;
		// The key is assigned only here and has no setter, so it stays fixed for the life of the
		// entry.
		m_key	= p_key;
		setValue(p_value);
	}

}
