/*
 * Base for OCM classes and objects that keeps their fields in a key-to-field map and an ordered
 * list of class references. Each query works on a fresh copy from getFields and filters it by
 * scope, editability, changed state, or the position of the defining class in the reference list.
 * Writes go through setValue, which skips values equal to what the field already resolves to.
 * Subclasses change the structure with addField, removeField and setFieldsReadOnly.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

abstract class AOCMFieldAccessor
    implements IOCMFieldAccessor
{

    /**
     * The list and map are stored as given, so later changes the caller makes to them are seen
     * here.
     */
    protected AOCMFieldAccessor(List l, Map m, int v)
    {
        m_classReferences = l;
        m_fields = m;
        m_version = v;
    }

    public int getVersion()
    {
        return m_version;
    }

    protected void removeField(String key)
    {
        m_fields.remove(key);
    }

    protected void addField(String key, OCMClassReference classRef, int scope, ETType type, String label, String description, PortalValueHolder defaultValue, AOCMFieldOptions options)
    {
        OCMField field = new OCMField(key, classRef, scope, null, type, label, description, defaultValue, options);
        m_fields.put(key, field);
    }

    protected void setFieldsReadOnly()
    {
        // Only values of type OCMTransientFieldValue are made read-only; other value types are
        // left as they are.
        for(Iterator i = m_fields.values().iterator(); i.hasNext(); )
        {
            IOCMField field = (IOCMField)i.next();
            IOCMFieldValue fieldValue = field.getOCMFieldValue();
            if(fieldValue instanceof OCMTransientFieldValue)
                ((OCMTransientFieldValue)fieldValue).setEditable(false);
        }

    }

    /**
     * Returns true as soon as one transient field value reports a change. findDataChanged runs the
     * same test but returns the first such field, or null.
     */
    public boolean isDataChanged()
    {
        IOCMFieldValue value;
        for(Iterator i = getFields().iterator(); i.hasNext(); )
        {
            value = ((IOCMField)i.next()).getOCMFieldValue();
            if(value instanceof OCMTransientFieldValue && ((OCMTransientFieldValue)value).hasChanged())
                return true;
        }

        return false;
    }

    public IOCMField findDataChanged()
    {
        IOCMField field;
        IOCMFieldValue value;
        for(Iterator i = getFields().iterator(); i.hasNext(); )
        {
            field = (IOCMField)i.next();
            value = field.getOCMFieldValue();
            if(value instanceof OCMTransientFieldValue && ((OCMTransientFieldValue)value).hasChanged())
                return field;
        }

        return null;
    }

    public Collection getObjectScopedFields()
    {
        return getFieldsForScope(ObjectClassManager.SCOPE_OBJECT);
    }

    public Collection getClassScopedFields()
    {
        return getFieldsForScope(ObjectClassManager.SCOPE_CLASS);
    }

    /**
     * A field matches when all its scope bits lie inside the requested mask. With field scope 2
     * and mask 3, 2 & 3 is 2, so the field is kept; field scope 4 gives 0 and is skipped. A field
     * whose scope is 0 matches any mask. The labelled outer loop ends only when the iterator runs
     * dry.
     */
    public Collection getFieldsForScope(int scope)
    {
        Collection scopedFields = new ArrayList();
        Iterator fieldIter = getFields().iterator();
scan:
        do
        {
            IOCMField field;
            do
            {
                if(!fieldIter.hasNext())
                    break scan;
                field = (IOCMField)fieldIter.next();
            } while((field.getScope() & scope) != field.getScope());
            scopedFields.add(field);
        } while(true);
        return scopedFields;
    }

    public Collection getEditableFields()
    {
        Collection editableFields = new ArrayList();
        for(Iterator fieldIter = getFields().iterator(); fieldIter.hasNext(); )
        {
            IOCMField field = (IOCMField)fieldIter.next();
            IOCMFieldValue fieldValue = field.getOCMFieldValue();
            if(fieldValue instanceof OCMTransientFieldValue && ((OCMTransientFieldValue)fieldValue).isEditable())
                editableFields.add(field);
        }

        return editableFields;
    }

    /**
     * Keeps fields whose defining class sits at or after classRef in the reference list. If
     * classRef is not in the list the result is empty, and fields whose class is absent (index -1)
     * are never included.
     */
    public Collection getFieldsValidForClass(IOCMReference classRef)
    {
        int idx = m_classReferences.indexOf(classRef);
        Collection ret = new ArrayList();
        if(idx >= 0)
        {
            for(Iterator i = getFields().iterator(); i.hasNext();)
            {
                IOCMField field = (IOCMField)i.next();
                if(m_classReferences.indexOf(field.getClassDefinedIn()) >= idx)
                    ret.add(field);
            }

        }
        return ret;
    }

    public Collection getUserDefinedFields()
    {
        Collection users = new ArrayList();
        for(Iterator i = getFields().iterator(); i.hasNext(); )
        {
            IOCMField field = (IOCMField)i.next();
            if(!field.getClassDefinedIn().isSysteDefined())
                users.add(field);
        }

        return users;
    }

    /**
     * Keeps fields whose defining class sits before classRef, including any whose class is not in
     * the list at all (index -1). When classRef is first in the list or missing, the result is
     * empty.
     */
    public Collection getFieldsDefinedAfterClass(IOCMReference classRef)
    {
        int idx = m_classReferences.indexOf(classRef);
        Collection ret = new ArrayList();
        if(idx > 0)
        {
            for(Iterator i = getFields().iterator(); i.hasNext();)
            {
                IOCMField field = (IOCMField)i.next();
                if(m_classReferences.indexOf(field.getClassDefinedIn()) < idx)
                    ret.add(field);
            }

        }
        return ret;
    }

    public Collection getFieldsDefinedInClass(IOCMReference classRef)
    {
        Collection ret = new ArrayList();
        for(Iterator i = getFields().iterator(); i.hasNext(); )
        {
            IOCMField field = (IOCMField)i.next();
            if(field.getClassDefinedIn().equals(classRef))
                ret.add(field);
        }

        return ret;
    }

    public IOCMField getField(String key)
    {
        return (IOCMField)m_fields.get(key);
    }

    /**
     * Returns a copy, so callers can iterate while fields are added or removed; getFieldMap, by
     * contrast, hands out the live map.
     */
    public Collection getFields()
    {
        return new ArrayList(m_fields.values());
    }

    protected Map getFieldMap()
    {
        return m_fields;
    }

    public abstract IOCMReference getReference();

    public boolean isFieldDefinedForKey(String key)
    {
        return getField(key) != null;
    }

    public Collection getKeys()
    {
        return new ArrayList(m_fields.keySet());
    }

    /**
     * Nothing is stored when the new value equals the value the field already resolves to, whether
     * that is the field's own value or an inherited one. After storing, any mismatch between the
     * given value and what the field reports back is printed to standard error.
     */
    public void setValue(String key, PortalValueHolder value)
        throws UnknownFieldException
    {
        IOCMField field = getField(key);
        if(field != null)
        {
            if(!isDifferentFromInherited(field, value))
                return;
            field.setValue(value);
            if(value != null && !value.equals(field.getValue()))
            {
                System.err.println((new StringBuffer()).append("value.does not equal(field.getValue for key = ").append(key).append("....").toString());
                System.err.println((new StringBuffer()).append("  value = ").append(value).append("....").toString());
                System.err.println((new StringBuffer()).append("  field.getValue = ").append(field.getValue()).append("....").toString());
            }
        } else
        {
            throw new UnknownFieldException((new StringBuffer()).append("Field is not defined for key = ").append(key).append(".").toString());
        }
    }

    private boolean isDifferentFromInherited(IOCMField field, PortalValueHolder value)
        throws UnknownFieldException
    {
        // Returns false when both are the same reference or value equals inheritedValue, and true
        // otherwise; that includes clearing to null while something is inherited.
        PortalValueHolder inheritedValue = getInheritedValue(field);
        if(inheritedValue != value)
            if(value != null && value.equals(inheritedValue))
                return false;
            else
                return inheritedValue == null || !inheritedValue.equals(value);
        else
            return false;
    }

    public PortalValueHolder getInheritedValue(IOCMField field)
        throws UnknownFieldException
    {
        // The field's own value comes first. Otherwise the result is the first non-null entry of
        // getAllValues from index 1 onward; index 0 is skipped, which is the empty slot
        // OCMClass.createInstance puts in front of an object's values. For [null, null, v] with no
        // own value, the result is v.
        PortalValueHolder retValue = null;
        retValue = field.getValue();
        PortalValueHolder allValue[] = field.getAllValues();
        if(retValue == null && allValue != null)
        {
            int i = 1;
            while(retValue == null && allValue.length > i) 
                retValue = allValue[i++];
        }
        return retValue;
    }

    public PortalValueHolder getValue(String key)
        throws UnknownFieldException
    {
        // Unlike getField, an unknown key raises UnknownFieldException instead of yielding null.
        IOCMField field = getField(key);
        if(field == null)
            throw new UnknownFieldException((new StringBuffer()).append("Field is not defined for key = ").append(key).append(".").toString());
        else
            return field.getValue();
    }

    public PortalValueHolder[] getAllValues(String key)
        throws UnknownFieldException
    {
        IOCMField field = getField(key);
        if(field == null)
            throw new UnknownFieldException((new StringBuffer()).append("Field is not defined for key = ").append(key).append(".").toString());
        else
            return field.getAllValues();
    }

    /**
     * Index 0 holds the accessor's own class (OCMClass reads its reference from there), so the
     * parent is at index 1. The result is null when the list has fewer than two entries.
     */
    public OCMClassReference getParentClassReference()
    {
        OCMClassReference retRef = null;
        if(m_classReferences.size() >= 2)
            retRef = (OCMClassReference)m_classReferences.get(1);
        return retRef;
    }

    protected int m_version;
    protected List m_classReferences;
    protected Map m_fields;
}
