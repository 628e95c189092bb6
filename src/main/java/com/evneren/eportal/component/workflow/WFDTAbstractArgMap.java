package com.evneren.eportal.component.workflow;

import java.io.Serializable;

/**
 * Holds a from name and a to name. The no-argument constructor leaves both null.
 */
public class WFDTAbstractArgMap implements Serializable {
    
    String m_toString;
    String m_fromString;
    
    /**
     * @param s The toString to set.
     */
    public void setToString(String s) {
        m_toString = s;
    }
    /**
     * @return Returns the toString.
     */
    public String getToString() {
        return m_toString;
    }
    /**
     * @param s The fromString to set.
     */
    public void setFromString(String s) {
        m_fromString = s;
    }
    /**
     * @return Returns the fromString.
     */
    public String getFromString() {
        return m_fromString;
    }

    /**
     * The argument order is from, then to. Swapping them reverses the direction of the mapping.
     */
    public WFDTAbstractArgMap(String fromThis, String toThat)
    {
        m_fromString = fromThis;
        m_toString   = toThat;
    }

    public WFDTAbstractArgMap() {
    }

}
