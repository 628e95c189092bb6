/*
 * Named handle to a directory node. It wraps an IDataReference and hands hashing, equality and
 * ordering to it, while the name only feeds getName and toString. The constructors either wrap a
 * given reference, wrap a long id under the SDSNodeDataManager name, or take a number from a
 * shared static generator for an unmanaged reference. nodeOf resolves the node through a table the
 * caller supplies.
 */
package com.evneren.eportal.directory;

import com.evneren.eportal.datamgr.DataReference;
import com.evneren.eportal.datamgr.IDataReference;
import com.evneren.eportal.datamgr.IReferencableData;
import com.evneren.eportal.datamgr.ReferenceNumberGenerator;
import com.evneren.eportal.directory.impl.SDSNodeTable;
import com.evneren.eportal.directory.nodedm.SDSDMDataReferenceUnmanaged;

import java.io.Serializable;

public class SDSNodeReference implements IReferencableData, SDSReferencable, Comparable, Serializable
{

    IDataReference m_baseReference;

    /**
     * Static and built with 0L, so every name-only construction in the JVM draws from this one
     * generator.
     */
    private static final ReferenceNumberGenerator c_unmanagedReferenceGenerator = new ReferenceNumberGenerator(0L);

    private String m_name;

    public int compareTo(Object o)
    {
        // Casts first, so an argument that is not an SDSReferencable throws ClassCastException.
        return compareTo((SDSReferencable) o);
    }

    public int compareTo(SDSReferencable o)
    {
        return m_baseReference.compareTo(o);
    }

    public int hashCode()
    {
        // Instances wrapping the same base reference hash alike whatever their names.
        return m_baseReference.hashCode();
    }

    public boolean equals(Object o)
    {
        return m_baseReference.equals(o);
    }

    public String toString()
    {
        return "[SNRF:" + getReferenceObject() + ":" + m_name + "]";
    }

    public String getName()
    {
        return m_name;
    }

    public long getRefID()
    {
        // Casts the wrapped object to Long. The last two constructors build their references from
        // a Long, and a reference given to the first constructor holding any other type makes this
        // throw ClassCastException.
        return ((Long) getReferenceObject()).longValue();
    }

    public SDSNode nodeOf(SDSNodeTable nodeTable)
    {
        // getNodeReference returns this, so the table is looked up with this very reference.
        return nodeTable.lookup(getNodeReference());
    }

    public SDSNodeReference getNodeReference()
    {
        return this;
    }

    public Object getReferenceObject()
    {
        return m_baseReference.getReferenceObject();
    }

    public IDataReference getReferenceWrapper()
    {
        return m_baseReference;
    }

    public SDSNodeReference(String name, IDataReference reference)
    {
        m_baseReference = reference;
        m_name = name;
    }

    public SDSNodeReference(String name)
    {
        // Each call boxes a fresh number from the shared generator, so two references built from
        // the same name still get separate reference objects.
        m_baseReference = new SDSDMDataReferenceUnmanaged(new Long(c_unmanagedReferenceGenerator.generateNumber()));
        m_name = name;
    }

    public SDSNodeReference(long refId, String name)
    {
        // The manager name SDSNodeDataManager is fixed here; to wrap a reference under any other
        // name, use the constructor that takes an IDataReference.
        m_baseReference = new DataReference(new Long(refId), "SDSNodeDataManager");
        m_name = name;
    }

}
