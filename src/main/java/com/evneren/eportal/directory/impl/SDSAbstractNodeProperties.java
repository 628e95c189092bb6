package com.evneren.eportal.directory.impl;

import java.io.Serializable;

/**
 * Persists node characteristic for deep level references.
 *
 * Descendants of this class must only be comprised of primitives and or Serializable objects.
 *
 */
public abstract class SDSAbstractNodeProperties implements Serializable, Cloneable {
    /**
     * This name is kept apart from the node reference; SDSAbstractNode.setName does not update it.
     */
    String m_name;

    public void setName(String n) {
        m_name = n;
    }

    public String getName() {
        return m_name;
    }

    public SDSAbstractNodeProperties(String name) {
        m_name = name;
    }

    public SDSAbstractNodeProperties() {
    }
}
