/*
 * Hands out the data objects held by a SubstituterData as method arguments. CRSData with
 * globalData maps to that SubstituterData itself, and ProxyData with input or output maps to its
 * variable input or output. canProcess, getClass and fromString all key on the same name
 * constants, and fromString reads from the SubstituterData given to the constructor.
 */
package com.evneren.eportal.redirection.replacement.reflection;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;

public class VariableClassConverter extends ObjectClassConverter {
    static Class proxyDataClass = null;
    static Class substituterDataClass = null;

    private static final String OUTPUTOBJECT = "output";
    private static final String INPUTOBJECT = "input";
    private static final String GLOBALOBJECT = "globalData";
    private static final String PROXYDATACLASS = "ProxyData";
    private static final String CRSDATACLASS = "CRSData";
    SubstituterData m_myData = null;

    static Class loadClassByName(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

    }


    /**
     * Matches by substring, so inputX passes here, while fromString compares exactly and returns
     * null for it. A null class name throws NullPointerException.
     */
    public boolean canProcess(String strClass, String strAttribute) {
        boolean b = false;
        if (strClass.equals(CRSDATACLASS) && strAttribute.indexOf(GLOBALOBJECT) != -1) {
            b = true;
        } else if (strClass.equals(PROXYDATACLASS) && (strAttribute.indexOf(INPUTOBJECT) != -1 || strAttribute.indexOf(OUTPUTOBJECT) != -1)) {
            b = true;
        }
        return b;
    }


    /**
     * Class objects are loaded on first use and cached in static fields; any other class name
     * yields null.
     */
    public Class getClass(String strClass, String strAttribute) {
        if (strClass.equals(CRSDATACLASS)) {
            return (substituterDataClass == null ? (substituterDataClass = loadClassByName("com.evneren.eportal.redirection.replacement.variable.SubstituterData")) : substituterDataClass);
        } else if (strClass.equals(PROXYDATACLASS)) {
            return (proxyDataClass == null ? (proxyDataClass = loadClassByName("com.evneren.eportal.redirection.control.data.ProxyData")) : proxyDataClass);
        } else {
            return null;
        }
    }


    public Object fromString(String strClass, String strAttribute) {
        Object rtrn = null;
        // Quotes become spaces and are trimmed away, so 'input' and input both select the input
        // object.
        strAttribute = strAttribute.replace('\'', ' ').replace('\"', ' ').trim();
        if (strAttribute.equals(INPUTOBJECT)) {
            rtrn = m_myData.getVarInput();
        } else if (strAttribute.equals(OUTPUTOBJECT)) {
            rtrn = m_myData.getVarOutput();
        } else if (strAttribute.equals(GLOBALOBJECT)) {
            rtrn = m_myData;
        }

        return rtrn;
    }


    public VariableClassConverter(SubstituterData p_data) {
        m_myData = p_data;
    }

}
