package com.evneren.eportal.component;

import com.evneren.eportal.activation.csg3CatchImpl;

import java.io.Serializable;

/**
 * This reference points to an object based on its referenceID.
 * 
 * 
 */
public class StyleReference implements Serializable, ReferencableStyle {

    /** Reference identifier of the style. */
    private String m_refID;

    /**
     * Equality is dependent upon the object type and the unique reference
     * identifier.
     * 
     * @param o
     * @return
     */
    public boolean equals(Object o) {
    
        // Equality holds against any ReferencableStyle, not only StyleReference, by comparing this
        // ID with the ID of the other object's style reference.
        try {
            // check for object nullity
            if (o == null) return false;
            // check if the objects "are equal"
            if (o == this) return true;
            // check if your class is of a base class type
            if (o instanceof ReferencableStyle) {
                // check if the reference is null
                StyleReference r = ((ReferencableStyle) o).getStyleReference();
                // A style whose reference is null never equals this one.
                if (r == null) return false;
                // check if ID is null
                String id = r.getRefID();
                // Two references with null IDs are unequal unless they are the same instance.
                // hashCode maps both to 0, which keeps the two consistent.
                if (id == null || this.m_refID == null) return false;
                // compare the IDs
                if (id.equals(this.m_refID)) return true;
            } else {
                // you are definitely not of the same class
                return false;
            }
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        return false;
    }

    /**
     * Provides further assurance that the object is unique, based on its
     * primitive ID's hashcode.
     * 
     * @return
     */
    public int hashCode() {
    
        // Changing the ID through setRefID changes the hash, so an instance must not be re-keyed
        // while it sits in a hash collection.
        return (m_refID == null) ? 0 : m_refID.hashCode();
    }

    /** Returns the referenceID */
    public String toString() {
    
        // Returns null when no ID is set.
        return m_refID;
    }

    /**
     * Sets the reference ID.
     * 
     * @param refID
     * 
     */
    public void setRefID(String refID) {
    
        this.m_refID = refID;
    }

    /** Access the reference ID for the underlying reference */
    public String getRefID() {
    
        return m_refID;
    }

    /**
     * Always throws, since a plain reference is not a PWTStyle.
     */
    public PWTStyle styleOfRef() {
    
        throw new RuntimeException("This object should have been a PWTStyle");
    }

    /** @return This instance. */
    public StyleReference getStyleReference() {
    
        return this;
    }

    /**
     * @param refID
     */
    public StyleReference(String refID) {
    
        setRefID(refID);
    }
}
