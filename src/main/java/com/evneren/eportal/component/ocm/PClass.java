/*
 * Holds one OCM class definition: package and class names, Java class name, version, label,
 * description, a parent class, and two string-keyed maps of field definitions and value holders.
 * The parent and both maps sit behind ValueHolder indirection and are read through getValue(). An
 * OCMClassReference built from the scalar fields and the parent's own reference is cached in
 * m_classRef, and every setter of a value that feeds that reference clears the cache so the next
 * getClassReference call rebuilds it.
 */
package com.evneren.eportal.component.ocm;

import TOPLink.Public.Indirection.ValueHolder;
import org.eclipse.persistence.indirection.ValueHolderInterface;

import java.util.HashMap;
import java.util.Map;

public class PClass
{
    String m_ocmPackageName;
    String m_ocmClassName;
    String m_javaClassName;
    int m_version;
    ValueHolderInterface m_parentClass;
    ValueHolderInterface m_fieldDefs;
    ValueHolderInterface m_valueHolders;
    String m_label;
    String m_description;
    /**
     * Transient, so Java serialization drops it and getClassReference rebuilds it on first use
     * afterwards.
     */
    transient OCMClassReference m_classRef;
    
    /**
     * The parent's reference comes from the parent's own cache, so a chain is resolved recursively
     * up to a class with no parent. Clearing this cache leaves untouched the caches of subclasses
     * that already embed this reference.
     */
    OCMClassReference getClassReference() {
        if (this.m_classRef == null) {
            this.m_classRef = new OCMClassReference(this.m_ocmPackageName, this.m_ocmClassName, this.m_javaClassName, this.getParentClassReference(), this.m_version, this.m_label, this.m_description);
        }
        return this.m_classRef;
    }
    
    OCMClassReference getParentClassReference() {
        OCMClassReference classReference = null;
        final PClass parentClass = this.getParentClass();
        if (parentClass != null) {
            classReference = parentClass.getClassReference();
        }
        return classReference;
    }
    
    void clearClassReference() {
        this.m_classRef = null;
    }
    
    /**
     * Joins package and class with one space: package "a.b" and class "Widget" give "a.b Widget".
     */
    public String getFullOCMClassName() {
        return new StringBuilder().append(this.m_ocmPackageName).append(' ').append(this.m_ocmClassName).toString();
    }
    
    /**
     * The key is the cached reference, so once a setter clears the cache a newly built reference
     * object is returned.
     */
    public Object getMapKey() {
        return this.getClassReference();
    }
    
    public void setDescription(final String description) {
        // A description longer than 255 characters is cut to its first 254, so 300 characters are
        // stored as 254; null and up to 255 characters are kept as given.
        if (description != null && description.length() > 255) {
            this.m_description = description.substring(0, 254);
        }
        else {
            this.m_description = description;
        }
        this.clearClassReference();
    }
    
    public String getDescription() {
        return this.m_description;
    }
    
    public void setLabel(final String label) {
        this.m_label = label;
        this.clearClassReference();
    }
    
    public String getLabel() {
        return this.m_label;
    }
    
    public PClass getParentClass() {
        // Null when the holder has no parent, which getParentClassReference treats as a root
        // class.
        return (PClass)this.m_parentClass.getValue();
    }
    
    public void setParentClass(final PClass value) {
        this.m_parentClass.setValue(value);
        this.clearClassReference();
    }
    
    public int getVersion() {
        return this.m_version;
    }
    
    public void setVersion(final int version) {
        this.m_classRef = null;
        this.m_version = version;
        this.clearClassReference();
    }
    
    public PClassValueHolder getValueHolder(final String s) {
        return (PClassValueHolder)this.getValueHolders().get(s);
    }
    
    public Map getValueHolders() {
        return (Map)this.m_valueHolders.getValue();
    }
    
    /**
     * The value-holder and field-definition maps are not part of the class reference, so their
     * setters leave the cache in place.
     */
    public void setValueHolders(final Map value) {
        this.m_valueHolders.setValue(value);
    }
    
    public PFieldDef getFieldDef(final String s) {
        return (PFieldDef)this.getFieldDefs().get(s);
    }
    
    public Map getFieldDefs() {
        return (Map)this.m_fieldDefs.getValue();
    }
    
    public void setFieldDefs(final Map value) {
        this.m_fieldDefs.setValue(value);
    }
    
    public String getJavaClassName() {
        return this.m_javaClassName;
    }
    
    public void setJavaClassName(final String javaClassName) {
        this.m_classRef = null;
        this.m_javaClassName = javaClassName;
        this.clearClassReference();
    }
    
    public String getOCMClassName() {
        return this.m_ocmClassName;
    }
    
    public void setOCMClassName(final String ocmClassName) {
        this.m_classRef = null;
        this.m_ocmClassName = ocmClassName;
        this.clearClassReference();
    }
    
    public String getOCMPackageName() {
        return this.m_ocmPackageName;
    }
    
    public void setOCMPackageName(final String ocmPackageName) {
        this.m_classRef = null;
        this.m_ocmPackageName = ocmPackageName;
        this.clearClassReference();
    }
    
    /**
     * The last argument is the description and passes through setDescription, so the length limit
     * applies here too; both maps start as empty HashMaps.
     */
    public PClass(final String ocmPackageName, final String ocmClassName, final String javaClassName, final int version, final PClass pClass, final String label, final String s) {
        this.m_classRef = null;
        this.m_ocmPackageName = ocmPackageName;
        this.m_ocmClassName = ocmClassName;
        this.m_javaClassName = javaClassName;
        this.m_version = version;
        this.m_parentClass = new ValueHolder(pClass);
        this.m_fieldDefs = new ValueHolder(new HashMap(10));
        this.m_valueHolders = new ValueHolder(new HashMap(10));
        this.m_label = label;
        this.setDescription(s);
    }
    
    /**
     * Leaves names, label and description null, version 0 and an empty parent holder, for the
     * setters to fill in.
     */
    public PClass() {
        this.m_classRef = null;
        this.m_parentClass = new ValueHolder();
        this.m_fieldDefs = new ValueHolder(new HashMap(10));
        this.m_valueHolders = new ValueHolder(new HashMap(10));
    }
}
