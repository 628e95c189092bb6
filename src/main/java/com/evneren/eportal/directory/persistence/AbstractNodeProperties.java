/*
 * Base for node property records with a public name and numeric ID, plus an abstract conversion to
 * SDSAbstractNodeProperties.
 */
package com.evneren.eportal.directory.persistence;

import com.evneren.eportal.directory.impl.SDSAbstractNodeProperties;

public abstract class AbstractNodeProperties
{

    public String name;
    public long ID;

    public void setID(long l)
    {
        ID = l;
    }

    public long getID()
    {
        return ID;
    }

    public abstract SDSAbstractNodeProperties getSDSNodeProperties();

    public void setName(String s)
    {
        name = s;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Copies only the name; ID stays 0 until setID is called.
     */
    public AbstractNodeProperties(SDSAbstractNodeProperties properties)
    {
        name = properties.getName();
    }

    /**
     * Leaves name null and ID 0.
     */
    public AbstractNodeProperties()
    {
    }
}
