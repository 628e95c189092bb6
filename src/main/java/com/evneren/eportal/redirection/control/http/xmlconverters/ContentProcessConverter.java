/*
 * Converts XML into a ContentProcess: toObject starts from a new ContentProcess, and setAttribute
 * casts each target so the attribute passes up through the CRSProcessConverter and
 * IProcessConverter overloads.
 */
package com.evneren.eportal.redirection.control.http.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.control.http.ContentProcess;

public class ContentProcessConverter extends CRSProcessConverter
{
    private static final String TYPE_NAME =
        "com.evneren.eportal.redirection.data.ContentProcess";

    public void setAttributeByClass(
        String name,
        Object value,
        ContentProcess crs)
        throws ConversionException
    {
        super.setAttributeByClass(name, value, crs);
    }

    public void setAttribute(String name, Object value, Object obj)
        throws ConversionException
    {
        // A target that is not a ContentProcess throws ClassCastException here.
        ContentProcess crs = (ContentProcess) obj;
        setAttributeByClass(name, value, crs);
    }

    public Object toObject() throws ConversionException
    {
        // The new instance is handed to the inherited toObject(Object), and the result is cast
        // back; a result of any other type throws ClassCastException.
        return (ContentProcess)toObject(new ContentProcess());
    }

    public String producesType()
    {
        return TYPE_NAME;
    }
}
