/*
 * Defines an OCM class whose reference is the first entry of its class list and whose fields serve
 * as templates for instances. Adding or removing a field marks the structure as changed and makes
 * the current field values read-only. createInstance refuses to run until that flag is cleared and
 * no transient field value has pending changes. Each instance gets cloned field values, a copy of
 * the class reference list, a new local object reference and version 1.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class OCMClass extends AOCMFieldAccessor
    implements IOCMClass
{

    protected OCMClass(List l, Map m, int v)
    {
        super(l, m, v);
        m_structureChanged = false;
        m_classReference = (OCMClassReference)l.get(0);
        m_structureChanged = false;
    }

    protected void setStructureChanged(boolean structureChanged)
    {
        m_structureChanged = structureChanged;
        // Only raising the flag touches the fields; clearing it does not make them editable again.
        if(structureChanged)
            setFieldsReadOnly();
    }

    protected boolean isStructureChanged()
    {
        return m_structureChanged;
    }

    /**
     * Shifts every value one place to the right and leaves index 0 null, so [a, b] becomes [null,
     * a, b]; getInheritedValue skips that first slot when resolving. Expects a non-null array.
     */
    private PortalValueHolder[] insertEmptyValueSlot(PortalValueHolder oldValue[])
    {
        PortalValueHolder newValue[] = new PortalValueHolder[oldValue.length + 1];
        for(int i = 0; i < oldValue.length; i++)
            newValue[i + 1] = oldValue[i];

        return newValue;
    }

    public IOCMObject createInstance(String instanceName)
    {
        // Both checks log through the error logger before throwing, so a refused call is recorded
        // even if the caller swallows the exception.
        if(isStructureChanged())
        {
            String errMsg = (new StringBuffer()).append("Cannot create instance until registered with ObjectClassManager.  OCMClass:").append(getOCMClassName()).append(" object:").append(instanceName).toString();
            LogService.getInstance().getErrorLogger().logError(errMsg);
            throw new RuntimeException(errMsg);
        }
        IOCMField dataChangedField = findDataChanged();
        if(dataChangedField != null)
        {
            String errMsg = (new StringBuffer()).append("Cannot create instance until field value changes updated on ObjectClassManager.  OCMClass:").append(getOCMClassName()).append(" object:").append(instanceName).append(" field:").append(dataChangedField.getKey()).toString();
            LogService.getInstance().getErrorLogger().logError(errMsg);
            throw new RuntimeException(errMsg);
        }
        Map objFields = new HashMap(m_fields.size());
        IOCMField clsField;
        for(Iterator i = m_fields.values().iterator(); i.hasNext(); )
        {
            clsField = (IOCMField)i.next();
            // Each field value is cast to OCMTransientFieldValue, so a value of another type fails
            // here with a ClassCastException. A null value gives the object field a null value
            // too.
            OCMTransientFieldValue clsValue = (OCMTransientFieldValue)clsField.getOCMFieldValue();
            OCMTransientFieldValue objFieldValue = null;
            if(clsValue != null)
            {
                objFieldValue = (OCMTransientFieldValue)clsValue.clone();
                // Object-scoped fields (scope bits inside SCOPE_OBJECT) become editable for each
                // instance and get an empty leading slot; all other fields are copied read-only.
                if((clsField.getScope() & ObjectClassManager.SCOPE_OBJECT) == clsField.getScope())
                {
                    objFieldValue.setAllValues(insertEmptyValueSlot(clsValue.getAllValues()));
                    objFieldValue.setEditable(true);
                } else
                {
                    objFieldValue.setEditable(false);
                }
            }
            OCMField objField;
            objField = new OCMField(((OCMField)clsField).getId(), clsField.getKey(), clsField.getClassDefinedIn(), clsField.getScope(), objFieldValue, clsField.getType(), clsField.getLabel(), clsField.getDescription(), clsField.getMetaInfo(), clsField.getOptions());
            objFields.put(objField.getKey(), objField);
        }

        // The reference list is copied, so the object and the class hold separate lists, while the
        // field map was built fresh above.
        List objClasses = new ArrayList(m_classReferences);
        OCMObjectReference objRef = new OCMObjectReference(OCMObjectReference.getLocalObjectID(), instanceName);
        OCMObject objInstance = new OCMObject(objRef, objClasses, objFields, 1);
        return objInstance;
    }

    public void removeField(String key)
    {
        // The structure is marked changed before the field goes, which also makes the remaining
        // field values read-only and blocks createInstance.
        setStructureChanged(true);
        super.removeField(key);
    }

    public void addField(String key, int scope, ETType type, String label, String description, PortalValueHolder defaultValue, AOCMFieldOptions options)
    {
        // The non-short-circuit & still evaluates all three comparisons. The scope must equal one
        // of the three constants exactly, so a combined mask is rejected.
        if(scope != ObjectClassManager.SCOPE_CLASS_INHERIT & scope != ObjectClassManager.SCOPE_CLASS_OVERRIDE & scope != ObjectClassManager.SCOPE_OBJECT)
            throw new RuntimeException((new StringBuffer()).append("Scope (").append(scope).append(") is invalid for key ").append(key).toString());
        setStructureChanged(true);
        super.addField(key, getClassReference(), scope, type, label, description, defaultValue, options);
    }

    public void setDescription(String description)
    {
        m_classReference.setDescription(description);
    }

    public String getDescription()
    {
        return m_classReference.getDescription();
    }

    public void setLabel(String label)
    {
        m_classReference.setLabel(label);
    }

    public String getLabel()
    {
        return m_classReference.getLabel();
    }

    public OCMClassReference getClassReference()
    {
        return m_classReference;
    }

    public IOCMReference getReference()
    {
        return m_classReference;
    }

    public String getJavaClassName()
    {
        return m_classReference.getJavaClassName();
    }

    public String getOCMClassName()
    {
        return m_classReference.getOCMClassName();
    }

    public String getFullOCMClassName()
    {
        return m_classReference.getFullOCMClassName();
    }

    public String getOCMPackageName()
    {
        return m_classReference.getOCMPackageName();
    }

    private boolean m_structureChanged;
    private OCMClassReference m_classReference;
}
