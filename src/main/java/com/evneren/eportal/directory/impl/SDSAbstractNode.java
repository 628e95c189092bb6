/*
 * A base directory node whose identity, id and name all live in one SDSNodeReference; renaming or
 * re-pointing swaps in a new reference instead of changing it. Subclasses supply the child access
 * and leaf tests. The node also holds a properties bean and a lazily created list of security
 * controls that getters hand out only as copies. The reference must be set, by a constructor or
 * setNodeReference, before hashCode, equals, getName or the setters that read it are called.
 */
package com.evneren.eportal.directory.impl;

import com.evneren.eportal.datamgr.IDataReference;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.eportal.directory.SDSSecurityControl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class SDSAbstractNode implements Serializable, SDSNode, Cloneable
{

    /**
     * It delegates to the reference, so nodes with equal references hash the same; a null
     * reference throws NullPointerException.
     */
    public int hashCode()
    {
        return getNodeReference().hashCode();
    }

    public abstract boolean isLeaf();

    public abstract int getIndex(SDSReferencable referencable);

    /**
     * It compares the reference itself against obj, so the result depends on how
     * SDSNodeReference.equals treats the passed object.
     */
    public boolean equals(Object obj)
    {
        return getNodeReference().equals(obj);
    }

    public void setNodeReference(SDSNodeReference reference)
    {
        m_reference = reference;
    }

    public SDSNodeReference getNodeReference()
    {
        return m_reference;
    }

    public IDataReference getReferenceWrapper()
    {
        return m_reference.getReferenceWrapper();
    }

    public void setReferenceWrapper(IDataReference ref)
    {
        // The wrapper's reference object must be a Long, or the cast fails. The new reference
        // takes that id and keeps the current name, so m_reference must already be non-null.
        m_reference = new SDSNodeReference(((Long)ref.getReferenceObject()).longValue(), m_reference.getName());
    }

    public void setPropertiesBean(Object obj)
    {
        // Only SDSAbstractNodeProperties instances are accepted; any other type throws
        // ClassCastException.
        m_propertiesBean = (SDSAbstractNodeProperties)obj;
    }

    public Object getPropertiesBean()
    {
        return m_propertiesBean;
    }

    public abstract List getChildren();

    public abstract int getChildCount();

    public abstract SDSReferencable getChildAt(int i);

    public abstract SDSReferencable getNamedChild(String s);

    /**
     * It keeps the current id and builds a fresh reference with the new name, so hashCode and
     * equals follow the new reference.
     */
    public void setName(String s)
    {
        m_reference = new SDSNodeReference(m_reference.getRefID(), s);
    }

    public String getName()
    {
        return m_reference.getName();
    }

    public void setSecurityControls(List list)
    {
        m_securityList = list;
    }

    /**
     * It is false both when no list was ever set and when the list is empty.
     */
    public boolean hasSecurityControls()
    {
        return getSecurityControlsCount() > 0;
    }

    public int getSecurityControlsCount()
    {
        int i = 0;
        if(m_securityList != null)
        {
            i = m_securityList.size();
        }
        return i;
    }

    /**
     * It creates the list on first use and returns a copy, so a caller that edits the result does
     * not change the node.
     */
    public List getSecurityControls()
    {
        if(m_securityList == null)
        {
            m_securityList = new ArrayList();
        }
        return new ArrayList(m_securityList);
    }

    /**
     * This needs a list to exist already, from setSecurityControls, addSecurityControl or
     * getSecurityControls; removal uses the control's equals.
     */
    public void deleteSecurityControl(SDSSecurityControl securityControl)
    {
        m_securityList.remove(securityControl);
    }

    /**
     * Creates the security list if it does not exist yet.
     */
    public void addSecurityControl(SDSSecurityControl securityControl)
    {
        if(m_securityList == null)
        {
            m_securityList = new ArrayList();
        }
        m_securityList.add(securityControl);
    }

    /**
     * The int id is stored through SDSNodeReference's numeric id.
     */
    protected SDSAbstractNode(int i, String s)
    {
        this(new SDSNodeReference(i, s));
    }

    protected SDSAbstractNode(SDSNodeReference reference)
    {
        m_reference = reference;
    }

    /**
     * This leaves m_reference null until setNodeReference is called.
     */
    protected SDSAbstractNode()
    {
    }

    SDSNodeReference m_reference;
    SDSAbstractNodeProperties m_propertiesBean;
    /**
     * It stays null until it is set, added to or read; the count methods treat null as zero.
     */
    List m_securityList;
}
