/*
 * Fills a CRSProcess from parsed XML attributes. The base converter first sets the source and
 * takes any Match, ReplacementObjectDefinition or Handler value, and then this layer copies the
 * order and id attributes. Subclasses narrow the cast in setAttribute so their own overload runs
 * and reaches this one through super.
 */
package com.evneren.eportal.redirection.control.http.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.control.CRSProcess;

public abstract class CRSProcessConverter extends IProcessConverter
{
    private static final String ATT_CONSUME = "consumeexception";
    private static final String ATT_ONFAILURE = "onfailure";
    private static final String ATT_ONSUCCESS = "onsuccess";
    private static final String ATT_ID = "id";
    private static final String ATT_ORDER = "order";

    public void setAttributeByClass(String name, Object value, CRSProcess crs)
        throws ConversionException
    {
        super.setAttributeByClass(name, value, crs);

        // Names compare case-insensitively, so "ORDER" or "Order" also match; the value must then
        // be a String, or the cast throws ClassCastException.
        if (name.equalsIgnoreCase(ATT_ORDER))
        {
            crs.setOrder((String) value);
        }
        else if (name.equalsIgnoreCase(ATT_ID))
        {
            crs.setId((String) value);
        }
    }

    public void setAttribute(String name, Object value, Object obj)
        throws ConversionException
    {
        CRSProcess crs = (CRSProcess) obj;
        setAttributeByClass(name, value, crs);
    }
}
