package com.evneren.eportal.user.dm;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the customization values of one owner: the system, a domain, a role, a user, or a domain
 * or user within a role. In the database the values are CustomDataElement rows found by this id;
 * the in-memory data manager keeps the elements here, keyed by their customization key.
 */
public class CustomData {

	int m_id;

	Map m_dataElements;

	public int getID() {
		return m_id;
	}

	/**
	 * The elements of the in-memory data manager; the map is made on first use.
	 */
	Map getDataElements() {
		if (m_dataElements == null) {
			m_dataElements = new HashMap(10);
		}
		return m_dataElements;
	}

	public CustomData() {
	}
}
