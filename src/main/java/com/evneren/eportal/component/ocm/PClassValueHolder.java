/*
 * Ties one value of a PClass to its owning class and its PFieldDef, holding it as a
 * PortalValueHolder with its own version counter, which starts at 0 unless given.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;

public class PClassValueHolder
{
    PClass owner;
    PFieldDef fieldDef;
    PortalValueHolder value;
    int version;
    
    public PClass getOwner() {
        return this.owner;
    }
    
    public void setOwner(final PClass owner) {
        this.owner = owner;
    }
    
    public String getStringFromValueHolder() {
        if (this.value != null) {
            return this.value.getStringRep();
        }
        return null;
    }
    
    /**
     * Parses the string with PortalValueHolder.makeFromStringRep; null clears the value, just as
     * getStringFromValueHolder returns null when none is set.
     */
    public void setValueHolderFromString(final String stringRep) {
        if (stringRep != null) {
            this.value = PortalValueHolder.makeFromStringRep(stringRep);
        }
        else {
            this.value = null;
        }
    }
    
    /**
     * Pre-increments and returns the new count: a holder at version 0 returns 1 and keeps 1.
     */
    public int incrementVersion() {
        return ++this.version;
    }
    
    public int getVersion() {
        return this.version;
    }
    
    public void setVersion(final int version) {
        this.version = version;
    }
    
    public PortalValueHolder getValue() {
        return this.value;
    }
    
    public void setValue(final PortalValueHolder value) {
        this.value = value;
    }
    
    public PFieldDef getFieldDef() {
        return this.fieldDef;
    }
    
    public void setFieldDef(final PFieldDef fieldDef) {
        this.fieldDef = fieldDef;
    }
    
    /**
     * Needs a field definition; the no-arg constructor leaves fieldDef null, so setFieldDef must
     * be called first.
     */
    public String getKey() {
        return this.fieldDef.getKey();
    }
    
    public PClassValueHolder(final PClass owner, final PFieldDef fieldDef, final PortalValueHolder value, final int version) {
        this.owner = owner;
        this.fieldDef = fieldDef;
        this.value = value;
        this.version = version;
    }
    
    public PClassValueHolder(final PClass owner, final PFieldDef fieldDef, final PortalValueHolder value) {
        this(owner, fieldDef, value, 0);
    }
    
    public PClassValueHolder() {
    }
}
